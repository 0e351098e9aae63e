/*
 * Gathers every translation key the main sources use and asserts each one is in en_us.json. Keys
 * come from quoted literals, item registrations and PactConfig define calls found by regex, plus
 * keys built from enum names. What is left after removing the lang file's keys is compared to an
 * empty set, so a failure lists the missing keys.
 */
package com.dalrivel;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.dalrivel.capability.MinionMode;
import com.dalrivel.tame.TameProfile;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

class LangKeysTest {

    /**
     * The last character must not be a dot, so prefix literals such as "dalrivel.mode." that are
     * joined with a name at run time are not collected.
     */
    private static final Pattern KEY = Pattern.compile("\"((?:dalrivel|key|item)\\.[a-z0-9_.]*[a-z0-9_])\"");
    /**
     * Captures the first string argument of any define call. For example,
     * .defineInRange("pouch_capacity" yields dalrivel.config.pouch_capacity.
     */
    private static final Pattern CONFIG = Pattern.compile("\\.define\\w*\\(\\s*\"(\\w+)\"");
    /**
     * ITEMS.register("pact_stone" yields item.dalrivel.pact_stone.
     */
    private static final Pattern ITEM = Pattern.compile("ITEMS\\.register\\(\"(\\w+)\"");

    @Test
    void everyTranslationKeyTheCodeUsesIsInTheLangFile() throws Exception {
        JsonObject lang = JsonParser.parseString(
                Files.readString(Path.of("src/main/resources/assets/dalrivel/lang/en_us.json"))).getAsJsonObject();
        Set<String> used = new TreeSet<>();
        List<Path> sources;
        try (Stream<Path> files = Files.walk(Path.of("src/main/java"))) {
            sources = files.filter(p -> p.toString().endsWith(".java")).toList();
        }
        for (Path p : sources) {
            // Drops whole lines that start with // or *, so keys quoted only in comments or
            // javadoc are not required. A key after code on the same line is still collected.
            String text = Files.readString(p).replaceAll("(?m)^\\s*(//|\\*).*$", "");
            collect(KEY, text, "", used);
            collect(ITEM, text, "item.dalrivel.", used);
            // Config keys are taken only from PactConfig.java, so define calls in other files add
            // nothing.
            if (p.endsWith("PactConfig.java")) collect(CONFIG, text, "dalrivel.config.", used);
        }
        // These keys are built at run time from enum names, so no literal exists for the regexes
        // to find.
        for (MinionMode m : MinionMode.values()) used.add("dalrivel.mode." + m.name().toLowerCase(Locale.ROOT));
        for (TameProfile.AttackStyle s : TameProfile.AttackStyle.values()) {
            used.add("dalrivel.style." + s.name().toLowerCase(Locale.ROOT));
        }
        used.removeIf(lang::has);
        assertEquals(Set.of(), used);
    }

    private static void collect(Pattern pattern, String text, String prefix, Set<String> into) {
        Matcher m = pattern.matcher(text);
        while (m.find()) into.add(prefix + m.group(1));
    }
}
