/*
 * Pins down Extractor's dependency lists and getInverseSet: each extractor names only its direct
 * prerequisite, so whoever needs everything it implies must follow the chain, and the inverse set
 * is the complement within the enum.
 */
package io.quaravex;

import static io.quaravex.ExtractionRequest.Extractor.*;
import static org.junit.jupiter.api.Assertions.*;

import io.quaravex.ExtractionRequest.Extractor;
import java.util.EnumSet;
import org.junit.jupiter.api.Test;

class ExtractorTest {
	@Test
	void dependenciesAreDirectAndCloseOverWhatIsImplied() {
		// Entities reaches PosTags, Sentences and Tokens by following getDependencies
		assertArrayEquals(new Extractor[] { PosTags }, Entities.getDependencies());
		assertArrayEquals(new Extractor[] { Sentences }, PosTags.getDependencies());
		assertArrayEquals(new Extractor[] { Tokens }, Sentences.getDependencies());
		assertEquals(0, Tokens.getDependencies().length);
		assertEquals(0, TemporalEvents.getDependencies().length);
	}

	@Test
	void inverseSetIsTheComplement() {
		// Five are left after removing Tokens and Sentences, so the enum holds seven constants.
		assertEquals(EnumSet.of(PosTags, Entities, TemporalEvents, Summary, Sentiment), Extractor.getInverseSet(new Extractor[] { Tokens, Sentences }));
		assertEquals(EnumSet.allOf(Extractor.class), Extractor.getInverseSet(new Extractor[0]));
	}
}
