package net.minecraft.util.registry;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the host's registry: objects by key. */
public class RegistryNamespaced<K, V> {
    private final Map<K, V> objects = new HashMap<>();

    public V func_82594_a(K key) { return objects.get(key); }

    public void putObject(K key, V value) { objects.put(key, value); }
}
