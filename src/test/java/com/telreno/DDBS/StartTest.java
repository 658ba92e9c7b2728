/*
 * Runs the whole path once. With no config file, loading mods writes one. A RIFLE_556 session
 * fires its last FMJ round at a target 10 blocks ahead, and within three ticks the target's
 * m_21223_ value drops below 20.
 */
package com.telreno.DDBS;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

import standin.ExampleSession;

class StartTest {
    @Test
    void modLoadsConfigFiresAndHits() throws Exception {
        Files.deleteIfExists(Path.of("config/ammunition.json"));
        ExampleSession.loadMods();
        ExampleSession s = new ExampleSession("RIFLE_556", "FMJ", "FMJ");
        s.target.m_6034_(0, 0, 10);
        s.fire();
        for (int i = 0; i < 3; i++) s.tick();
        assertTrue(Files.exists(Path.of("config/ammunition.json")));
        assertEquals(1, s.roundsLeft());
        assertTrue(s.target.m_21223_() < 20);
    }
}
