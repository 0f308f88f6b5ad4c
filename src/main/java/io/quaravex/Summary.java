package io.quaravex;

import java.util.List;

/**
 * Key sentence text comes from Occurrence.getText with the response.
 */
public class Summary {
	/**
	 * a summarized text of the request text
	 */
	public String text;

	/**
	 * the most relevant sentences in the request text, given by their start
	 * and end offset in the request text
	 */
	public List<Occurrence> keySentences;

	/**
	 * the most relevant phrases in the request text
	 */
	public List<KeyPhrase> keyPhrases;
}
