/*
 * Runs the Quaravex client against an in-process ExtractionServer on a loopback port, which is
 * started once before all tests and stopped after them. Each test builds a request through the
 * request helper, calls extract and checks the response through offsets resolved with getText.
 * Together they cover the extractors and what each implies, text fetched from a URL or stripped
 * from HTML, the API key, the quota, transport failures and null arguments.
 */
package io.quaravex;

import static io.quaravex.ExtractionRequest.Extractor.*;
import static org.junit.jupiter.api.Assertions.*;

import io.quaravex.ExtractionRequest.Extractor;
import io.quaravex.stub.ExtractionServer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.List;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class QuaravexTest {
	static final String KEY = "test-key";
	static ExtractionServer server;
	static Quaravex quaravex;

	@BeforeAll
	static void start() throws Exception {
		// Port 0 takes a free port and quota 0 means no limit, so the shared server never refuses
		// a test for quota.
		server = new ExtractionServer(0, KEY, 0);
		// endPoint reports the port actually bound, so the client can only be built once the
		// server exists.
		quaravex = new Quaravex(KEY, server.endPoint());
	}

	@AfterAll
	static void stop() {
		server.stop();
	}

	/**
	 * Extractors are passed as given; the server adds what each implies, so PosTags alone also
	 * brings tokens and sentences.
	 */
	static ExtractionRequest request(String text, Extractor... extractors) {
		ExtractionRequest request = new ExtractionRequest();
		request.text = text;
		request.extractors = extractors;
		return request;
	}

	@Test
	void tokensSentencesAndPosTags() throws Exception {
		ExtractionResponse response = quaravex.extract(request("Alice reads books. Bob sleeps.", PosTags));
		assertEquals(List.of("Alice reads books.", "Bob sleeps."), response.sentences.stream().map(sentence -> sentence.getText(response)).toList());
		assertEquals(List.of("Alice", "reads", "books", ".", "Bob", "sleeps", "."), response.tokens.stream().map(token -> token.getText(response)).toList());
		assertEquals("book", response.tokens.get(2).stem);
		assertEquals("book", response.tokens.get(2).normalized);
		// Index 4 is "Bob", because the first sentence's period is token 3. NNP is its
		// fine-grained tag and PROPN its unified one.
		assertEquals("NNP", response.tokens.get(4).posTag);
		assertEquals("PROPN", response.tokens.get(4).posTagUnified);
	}

	@Test
	void entitiesWithWhatTheyImply() throws Exception {
		// Entities alone brings POS-tagged tokens and sentences through its dependency chain, but
		// leaves the summary null.
		ExtractionResponse response = quaravex.extract(request("Angela Merkel visited Paris. Paris was sunny.", Entities));
		NamedEntity person = response.entities.get(0), place = response.entities.get(1);
		assertEquals("PERSON", person.type);
		assertEquals("Angela Merkel", person.occurrences.get(0).getText(response));
		assertEquals("Paris", place.normalized);
		// Both mentions of Paris merge into one entity. "Angela Merkel visited " is 22 characters,
		// so the first starts at 22, and the second starts after "Paris. " at 29.
		assertEquals(List.of(22, 29), place.occurrences.stream().map(occurrence -> occurrence.start).toList());
		assertEquals("NNP", response.tokens.get(0).posTag);
		assertEquals(2, response.sentences.size());
		assertNull(response.summary);
	}

	@Test
	void temporalEvents() throws Exception {
		ExtractionResponse response = quaravex.extract(request("We met on 3 May 2021 in town.", TemporalEvents));
		TemporalEvent event = response.temporalEvents.get(0);
		assertEquals("3 May 2021", event.getText(response));
		// Expected as epoch milliseconds at midnight in this JVM's default zone, which the
		// in-process server shares.
		assertEquals(LocalDate.of(2021, 5, 3).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli(), event.timestamp);
		// TemporalEvents implies no other extractor, so tokens stay null.
		assertNull(response.tokens);
	}

	@Test
	void summary() throws Exception {
		ExtractionResponse response = quaravex.extract(request("The garden is large. Tom plants roses in the garden every spring. It rained. Roses need a sunny garden.", Summary));
		List<String> sentences = response.sentences.stream().map(sentence -> sentence.getText(response)).toList();
		// Checked by shape only: whichever sentences are picked, each key sentence must be one of
		// the response's sentences and appear in the summary text.
		for (Occurrence keySentence : response.summary.keySentences) {
			assertTrue(sentences.contains(keySentence.getText(response)));
			assertTrue(response.summary.text.contains(keySentence.getText(response)));
		}
		// "garden" occurs three times, more than any other noun, so it ranks first.
		assertEquals("garden", response.summary.keyPhrases.get(0).text);
		assertEquals(3, response.summary.keyPhrases.get(0).occurrences.size());
	}

	@Test
	void sentiment() throws Exception {
		ExtractionResponse response = quaravex.extract(request("I love this wonderful film. This is a terrible, awful mess.", Sentiment));
		List<SentimentOccurrence> occurrences = response.sentiment.occurrences;
		assertTrue(occurrences.get(0).score > 0 && occurrences.get(1).score < 0);
		// Per-sentence scores carry a sign, but the overall score, printed by Example as
		// subjectiveness, must be above zero even though the two sentences point opposite ways.
		assertTrue(response.sentiment.score > 0);
	}

	@Test
	void urlAndHtml(@TempDir Path folder) throws Exception {
		Path file = Files.writeString(folder.resolve("page.txt"), "Hello from a file.");
		ExtractionRequest request = request(null, Tokens);
		// With text null the content is read from url; the file URI works because the server opens
		// it itself and runs in this JVM.
		request.url = file.toUri().toString();
		assertEquals("Hello from a file.", quaravex.extract(request).text);

		request = request("<p>Hello <b>world</b>.</p>", Tokens);
		// The markup is stripped before analysis, so response.text and all offsets refer to "Hello
		// world.", and token 1 is "world".
		request.mimeType = "text/html";
		ExtractionResponse response = quaravex.extract(request);
		assertEquals("Hello world.", response.text);
		assertEquals("world", response.tokens.get(1).getText(response));
	}

	@Test
	void apiKey() throws Exception {
		ExtractionRequest request = request("Hello.", Tokens);
		quaravex.extract(request);
		// extract writes the client's key onto a request that had none, changing the caller's
		// object.
		assertEquals(KEY, request.apiKey);

		// A key already set on the request is not replaced by the client's, so this wrong one is
		// sent and refused.
		request.apiKey = "wrong";
		assertThrows(QuaravexException.class, () -> quaravex.extract(request));
	}

	@Test
	void quotaExceeded() throws Exception {
		// A quota of 1 answers the first request and refuses the second; a separate server keeps
		// the shared one unlimited.
		ExtractionServer limited = new ExtractionServer(0, KEY, 1);
		try {
			Quaravex client = new Quaravex(KEY, limited.endPoint());
			client.extract(request("Hello.", Tokens));
			QuaravexException e = assertThrows(QuaravexException.class, () -> client.extract(request("Hello.", Tokens)));
			// The message is the client's own text for a quota refusal, not the server's error
			// code.
			assertEquals("Quota exceeded!", e.getMessage());
		} finally {
			limited.stop();
		}
	}

	@Test
	void failures() {
		// Nothing is expected to listen on port 1, so the connection fails and its IOException
		// becomes the cause.
		QuaravexException unreachable = assertThrows(QuaravexException.class, () -> new Quaravex(KEY, "http://localhost:1/v1/extract").extract(request("Hello.", Tokens)));
		assertNotNull(unreachable.getCause());
		// No handler serves the renamed path, so the reply cannot be read as an extraction
		// response and the parse error becomes the cause.
		QuaravexException notAResponse = assertThrows(QuaravexException.class, () -> new Quaravex(KEY, server.endPoint().replace("extract", "none")).extract(request("Hello.", Tokens)));
		assertNotNull(notAResponse.getCause());
	}

	@Test
	void nullArgumentsAreRefused() {
		// This is the one-argument constructor, which also rejects null.
		assertThrows(IllegalArgumentException.class, () -> new Quaravex(null));
		assertThrows(IllegalArgumentException.class, () -> new Quaravex("key", null));
		assertThrows(IllegalArgumentException.class, () -> quaravex.extract(null));
	}
}
