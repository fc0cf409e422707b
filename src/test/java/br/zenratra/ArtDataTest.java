/*
 * Checks that the shipped class and race art JSON profiles all resolve, and that class and racial
 * cast cues, once accepted, reach the host as the expected sounds, vertices and motes.
 */
package br.zenratra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import br.zenratra.audio.RacialAudio;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;

import host.ExampleHost;

import net.minecraft.client.audio.ISound;

import org.junit.Test;

/** Job 9 and the racial looks, drawn from the shipped class and race art. */
public class ArtDataTest extends WithHost {
    /**
     * Reads a JSON asset from the test classpath under /assets/zenratra/ and requires an object at
     * its root; a missing file fails the test.
     */
    private static JsonObject data(String name) {
        return new JsonParser().parse(new InputStreamReader(ArtDataTest.class.getResourceAsStream("/assets/zenratra/" + name), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    @Test
    public void everyShippedProfileLoads() {
        // Only counts are compared: ClassArt.all() must hold as many profiles as the shipped
        // class-art.json lists.
        assertEquals(data("class-art.json").getAsJsonArray("profiles").size(), ClassArt.all().size());
        for (JsonElement race : data("race-art.json").getAsJsonArray("profiles"))
            assertNotNull(RaceArtLook.get(race.getAsJsonObject().get("id").getAsString()));
    }

    @Test
    public void castCueWithAClassDrawsItsSignatureAndPlaysItsSound() throws InterruptedException {
        // An unknown class id still yields an accepted cue, but it must play no class sound; its
        // run is the vertex baseline for the duelist run.
        assertTrue(CombatPresentation.accept(Cues.classIdentity(Cues.cue(host.player, "arcane_burst", "SHOCKWAVE", "cast"), "nobody")));
        ExampleHost.Report unknown = host.run("");
        assertFalse(unknown.sounds.contains("zenratra:class_nobody"));

        assertTrue(CombatPresentation.accept(Cues.classIdentity(Cues.cue(host.player, "arcane_burst", "SHOCKWAVE", "cast"), "duelist")));
        ExampleHost.Report duelist = host.run("");
        assertTrue(duelist.sounds.contains("zenratra:class_duelist"));
        // The same cue with a known class adds its signature drawing, so it must draw more
        // vertices than the unknown-class run.
        assertTrue(duelist.vertices > unknown.vertices);
    }

    @Test
    public void foxActiveCastDrawsMotesInTheFoxColourAndPlaysTheBeastSound() throws InterruptedException {
        RaceArtLook fox = RaceArtLook.get("fox");
        assertEquals("beast", RacialAudio.style(fox));
        assertTrue(CombatPresentation.accept(Cues.cue(host.player, "fox_active", "BUFF", "cast")));
        // The fox look's third colour picks out the active cast's motes, and exactly six of them
        // are expected.
        assertEquals(6, seen(fox.colors[2], 1).size());
        List<ISound> played = host.minecraft.func_147118_V().played;
        // The beast style asserted above decides the sound, so the last one played must be
        // racial_beast.
        assertEquals("zenratra:racial_beast", played.get(played.size() - 1).getSoundLocation().toString());
    }
}
