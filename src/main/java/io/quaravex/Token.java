package io.quaravex;

import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * Null string fields are left out when serialized. The int offsets are always written.
 */
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class Token {
	/**
	 * start index of the token starting with index 0. Excludes white space.
	 */
	public int start;
	
	/**
	 * end index of the token starting with index 0. Excludes white space.
	 */
	public int end;
	
	/**
	 * unified part-of-speech tag of the token.
	 */
	public String posTagUnified;
	
	/**
	 * part-of-speech tag of the token.
	 */
	public String posTag;
	
	/**
	 * the stem of the token.
	 */
	public String stem;
	
	/**
	 * a normalized version of the token.
	 */
	public String normalized;

	/**
	 * Same offset rules as Occurrence.getText: end exclusive, and it throws when out of range.
	 */
	public String getText(ExtractionResponse response) {
		return response.text.substring(start, end);
	}
}
