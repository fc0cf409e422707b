package net.minecraftforge.fml.client.registry;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.entity.Entity;

/** Stand-in for Forge's rendering registry: one renderer factory per entity class. */
public class RenderingRegistry {
    private static final Map<Class<?>, IRenderFactory<?>> factories = new HashMap<>();

    public static <T extends Entity> void registerEntityRenderingHandler(Class<T> type, IRenderFactory<? super T> factory) {
        factories.put(type, factory);
    }

    public static IRenderFactory<?> factory(Class<?> type) { return factories.get(type); }
}
