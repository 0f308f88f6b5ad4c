package io.quaravex;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class QuaravexTest {
	@Test
	void nullArgumentsAreRefused() {
		assertThrows(IllegalArgumentException.class, () -> new Quaravex(null));
		assertThrows(IllegalArgumentException.class, () -> new Quaravex("key", null));
		assertThrows(IllegalArgumentException.class, () -> new Quaravex("key").extract(null));
	}
}
