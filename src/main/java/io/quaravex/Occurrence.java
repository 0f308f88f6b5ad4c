package io.quaravex;

/**
 * Represents a text occurrence, given by the start and end index that is relative to the request text.
 */
public class Occurrence {
	/**
	 * start index of the occurrence
	 */
	public int start;

	/**
	 * end index of the occurrence
	 */
	public int end;

	/**
	 * attribute-less constructor for JSON parsing
	 */
	public Occurrence() {	}

	/**
	 * Constructor
	 * @param start start index of the occurrence (starting with index 0)
	 * @param end end index of the occurrence 
	 */
	public Occurrence(int start, int end) {
		this.start = start;
		this.end = end;
	}

	/**
	 * Returns the text at the given occurrence location
	 * @param response of the extraction service
	 * @return string of text
	 */
	public String getText(ExtractionResponse response) {
		// The end index is exclusive, so start 0 and end 5 give the first five characters. This
		// throws if the range lies outside response.text.
		return response.text.substring(start, end);
	}
}
