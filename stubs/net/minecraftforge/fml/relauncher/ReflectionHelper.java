package net.minecraftforge.fml.relauncher;

import java.lang.reflect.Field;
import java.util.Arrays;

/** Stand-in for Forge's reflection helper. */
public class ReflectionHelper {
    /** The first declared field with one of the names, made accessible. */
    public static Field findField(Class<?> type, String... names) {
        for (String name : names) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException ignored) {
            }
        }
        // Forge throws its UnableToFindFieldException here instead.
        throw new IllegalStateException("Unable to find field " + Arrays.toString(names) + " in " + type.getName());
    }
}
