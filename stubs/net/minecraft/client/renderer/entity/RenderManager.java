package net.minecraft.client.renderer.entity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.entity.AbstractClientPlayer;
import net.minecraft.entity.Entity;
import net.minecraftforge.fml.client.registry.IRenderFactory;
import net.minecraftforge.fml.client.registry.RenderingRegistry;

/**
 * Stand-in for the host's render manager: a player renderer per skin type, and for other
 * entities the renderer built from the factory registered for the nearest class.
 */
public class RenderManager {
    private final Map<String, RenderPlayer> skins = new HashMap<>();
    private final Map<Class<?>, Render<?>> renderers = new HashMap<>();

    public RenderManager() {
        skins.put("default", new RenderPlayer(this, false));
        skins.put("slim", new RenderPlayer(this, true));
    }

    public Render<?> func_78713_a(Entity entity) {
        // An unknown skin type gives null here, where the host falls back to the default player
        // renderer.
        if (entity instanceof AbstractClientPlayer) return skins.get(((AbstractClientPlayer) entity).func_175154_l());
        for (Class<?> type = entity.getClass(); type != null; type = type.getSuperclass()) {
            Render<?> render = renderers.get(type);
            IRenderFactory<?> factory = RenderingRegistry.factory(type);
            // Here a renderer is built from its factory on the first lookup and cached under that
            // class.
            if (render == null && factory != null) renderers.put(type, render = factory.createRenderFor(this));
            if (render != null) return render;
        }
        return null;
    }

    /** Draws an entity with its renderer, relative to the given camera point. */
    @SuppressWarnings("unchecked")
    public void render(Entity entity, double cameraX, double cameraY, double cameraZ, float partialTicks) {
        Render<Entity> render = (Render<Entity>) func_78713_a(entity);
        if (render == null) return;
        double x = entity.field_70142_S + (entity.field_70165_t - entity.field_70142_S) * partialTicks;
        double y = entity.field_70137_T + (entity.field_70163_u - entity.field_70137_T) * partialTicks;
        double z = entity.field_70136_U + (entity.field_70161_v - entity.field_70136_U) * partialTicks;
        render.func_76986_a(entity, x - cameraX, y - cameraY, z - cameraZ, entity.field_70177_z, partialTicks);
    }
}
