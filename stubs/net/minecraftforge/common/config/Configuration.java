package net.minecraftforge.common.config;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for Forge's configuration file: categories of typed, commented keys written as
 * "category { T:key=value }". A get returns the file's value, else the default, which it adds;
 * numbers are clamped to the given range.
 */
public class Configuration {
    private final File file;
    /** Category, then key, then {type, value, comment}. */
    private final Map<String, Map<String, String[]>> categories = new TreeMap<>();

    /**
     * Unlike Forge's Configuration, whose constructor loads the file at once, this one reads
     * nothing until load is called.
     */
    public Configuration(File file) { this.file = file; }

    public void load() {
        categories.clear();
        if (!file.exists()) return;
        String category = null;
        try {
            for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
                line = line.trim();
                // Only single-value T:key=value lines inside a category are kept; Forge also reads
                // quoted names and the S:key < ... > list form, which this stub skips.
                if (line.endsWith("{")) category = line.substring(0, line.length() - 1).trim();
                else if (line.equals("}")) category = null;
                else if (category != null && line.length() > 2 && line.charAt(1) == ':' && line.contains("="))
                    categories.computeIfAbsent(category, key -> new LinkedHashMap<>()).put(line.substring(2, line.indexOf('=')),
                            new String[] {line.substring(0, 1), line.substring(line.indexOf('=') + 1), ""});
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void save() {
        StringBuilder out = new StringBuilder("# Configuration file\n\n");
        for (Map.Entry<String, Map<String, String[]>> category : categories.entrySet()) {
            out.append(category.getKey()).append(" {\n");
            for (Map.Entry<String, String[]> key : category.getValue().entrySet())
                out.append("    # ").append(key.getValue()[2]).append("\n    ").append(key.getValue()[0]).append(':')
                        .append(key.getKey()).append('=').append(key.getValue()[1]).append("\n\n");
            out.append("}\n\n");
        }
        try {
            if (file.getParentFile() != null) Files.createDirectories(file.getParentFile().toPath());
            Files.write(file.toPath(), out.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private String get(String name, String category, String type, String fallback, String comment) {
        String[] entry = categories.computeIfAbsent(category, key -> new LinkedHashMap<>()).computeIfAbsent(name, key -> new String[] {type, fallback, ""});
        entry[2] = comment;
        return entry[1];
    }

    public boolean getBoolean(String name, String category, boolean defaultValue, String comment) {
        String value = get(name, category, "B", Boolean.toString(defaultValue), comment + " [default: " + defaultValue + "]");
        return value.equalsIgnoreCase("true") || !value.equalsIgnoreCase("false") && defaultValue;
    }

    public int getInt(String name, String category, int defaultValue, int minValue, int maxValue, String comment) {
        String value = get(name, category, "I", Integer.toString(defaultValue), comment + " [range: " + minValue + " ~ " + maxValue + ", default: " + defaultValue + "]");
        try {
            return Math.max(minValue, Math.min(maxValue, Integer.parseInt(value.trim())));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public float getFloat(String name, String category, float defaultValue, float minValue, float maxValue, String comment) {
        String value = get(name, category, "S", Float.toString(defaultValue), comment + " [range: " + minValue + " ~ " + maxValue + ", default: " + defaultValue + "]");
        try {
            return Math.max(minValue, Math.min(maxValue, Float.parseFloat(value.trim())));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public String getString(String name, String category, String defaultValue, String comment) {
        return get(name, category, "S", defaultValue, comment + " [default: " + defaultValue + "]");
    }
}
