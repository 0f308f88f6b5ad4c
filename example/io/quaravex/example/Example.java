/*
 * Builds one request with every extractor switched on, sends it through a single Quaravex client
 * made from the first two arguments, and walks the response field by field. Spans such as
 * sentences, tokens and events carry only offsets, so their text is resolved by passing the whole
 * response to getText.
 */
package io.quaravex.example;

import io.quaravex.*;
import io.quaravex.ExtractionRequest.Extractor;

/**
 * Example: analyses the text given on the command line with all extractors and prints what came back.
 * Arguments: apiKey endPoint text
 */
public class Example {
	public static void main(String[] args) throws QuaravexException {
		ExtractionRequest request = new ExtractionRequest();
		request.text = args[2];
		// The loops below use every result without a null check, so they rely on all extractors
		// being requested here.
		request.extractors = Extractor.values();
		ExtractionResponse response = new Quaravex(args[0], args[1]).extract(request);

		for (Sentence sentence : response.sentences) {
			System.out.println("Sentence: " + sentence.getText(response));
		}
		for (Token token : response.tokens) {
			System.out.println("Token: " + token.getText(response) + " " + token.posTag + " " + token.posTagUnified + " stem=" + token.stem + " normalized=" + token.normalized);
		}
		for (NamedEntity entity : response.entities) {
			System.out.println("Entity: " + entity.type + " " + entity.normalized + " x" + entity.occurrences.size());
		}
		for (TemporalEvent event : response.temporalEvents) {
			// timestamp is in epoch milliseconds, which is what the Date constructor takes.
			System.out.println("Temporal event: " + event.getText(response) + " at " + new java.util.Date(event.timestamp));
		}
		System.out.println("Summary: " + response.summary.text);
		for (KeyPhrase phrase : response.summary.keyPhrases) {
			System.out.println("Key phrase: " + phrase.text + " " + phrase.score);
		}
		System.out.println("Subjectiveness: " + response.sentiment.score);
		for (SentimentOccurrence occurrence : response.sentiment.occurrences) {
			System.out.println("Sentiment " + occurrence.score + ": " + occurrence.getText(response));
		}
	}
}
