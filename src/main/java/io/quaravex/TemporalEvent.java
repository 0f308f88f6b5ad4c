package io.quaravex;

import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * Represents a temporal event
 */
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class TemporalEvent {
	/**
	 * index of the first character of the phrase in the text that references to the temporal event
	 */
	public int start;

	/**
	 * index after the last character of the phrase in the text that references to the temporal event
	 */
	public int end;

	/**
	 * the normalized absolute timestamp of the event
	 */
	public long timestamp;

	/**
	 * Gets the phrase that represents the temporal event
	 * @param response extraction response with request text
	 * @return string of the extracted text
	 */
	public String getText(ExtractionResponse response) {
		// The end is exclusive, so start 3 and end 8 yield five characters. Offsets outside
		// response.text throw.
		return response.text.substring(start, end);
	}
}
