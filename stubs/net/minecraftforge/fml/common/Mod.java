package net.minecraftforge.fml.common;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Stand-in for Forge's mod annotation. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Mod {
    /**
     * Forge's annotation has further elements, such as acceptedMinecraftVersions, that this stub
     * omits.
     */
    String modid();
    String name() default "";
    String version() default "";
    boolean clientSideOnly() default false;
    String acceptableRemoteVersions() default "";
    String dependencies() default "";

    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.METHOD)
    @interface EventHandler {
    }
}
