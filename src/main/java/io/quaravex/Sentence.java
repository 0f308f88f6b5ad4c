package io.quaravex;

import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * Represents a sentence, given by its start and end offset. See {@link Occurrence} for more.
 */
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class Sentence {
	/**
	 * start index of the sentence
	 */
	public int start;
	
	/**
	 * end index of the sentence
	 */
	public int end;
	
	/**
	 * Returns the text of the sentence
	 * @param response of the extraction service
	 * @return string of sentence
	 */
	public String getText(ExtractionResponse response) {
		// Offsets index response.text with end exclusive. This throws if the range falls outside
		// that text.
		return response.text.substring(start, end);
	}
}
