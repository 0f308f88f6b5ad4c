package io.quaravex;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.List;

/**
 * Represents a key phrase
 */
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class KeyPhrase {
	/**
	 * text of the phrase
	 */
	public String text;

	/**
	 * score of the phrase. Highest number rank first.
	 */
	public Double score;

	/**
	 * a list of all the phrase occurrences in the text
	 */
	public List<Occurrence> occurrences;
}
