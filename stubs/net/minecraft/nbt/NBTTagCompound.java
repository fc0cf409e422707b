package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the host's compound tag: typed values by key. Numbers read as any number type,
 * booleans are stored as bytes; a missing or mistyped key reads as 0, "", false or an empty
 * compound. Copies are deep.
 */
public class NBTTagCompound {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public void func_74768_a(String key, int value) { values.put(key, value); }
    public void func_74776_a(String key, float value) { values.put(key, value); }
    public void func_74780_a(String key, double value) { values.put(key, value); }
    public void func_74778_a(String key, String value) { values.put(key, value); }
    public void func_74757_a(String key, boolean value) { values.put(key, (byte) (value ? 1 : 0)); }
    public void func_74782_a(String key, NBTTagCompound value) { values.put(key, value); }

    public boolean func_74764_b(String key) { return values.containsKey(key); }

    /**
     * Reading a negative float or double as an int truncates toward zero here, so -1.5 gives -1,
     * where the host floors it to -2.
     */
    public int func_74762_e(String key) { return number(key).intValue(); }
    public float func_74760_g(String key) { return number(key).floatValue(); }
    public double func_74769_h(String key) { return number(key).doubleValue(); }
    public boolean func_74767_n(String key) { return number(key).byteValue() != 0; }

    public String func_74779_i(String key) {
        Object value = values.get(key);
        return value instanceof String ? (String) value : "";
    }

    public NBTTagCompound func_74775_l(String key) {
        Object value = values.get(key);
        return value instanceof NBTTagCompound ? (NBTTagCompound) value : new NBTTagCompound();
    }

    private Number number(String key) {
        Object value = values.get(key);
        return value instanceof Number ? (Number) value : 0;
    }

    public int func_186856_d() { return values.size(); }

    public boolean func_82582_d() { return values.isEmpty(); }

    public NBTTagCompound func_74737_b() {
        NBTTagCompound copy = new NBTTagCompound();
        for (Map.Entry<String, Object> entry : values.entrySet())
            copy.values.put(entry.getKey(), entry.getValue() instanceof NBTTagCompound ? ((NBTTagCompound) entry.getValue()).func_74737_b() : entry.getValue());
        return copy;
    }
}
