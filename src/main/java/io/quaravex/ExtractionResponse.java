package io.quaravex;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.List;

/**
 * Response of the Quaravex extraction API. Each extractor's result is null unless that extractor,
 * or one that implies it, was requested.
 * 
 * @see Quaravex
 */
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class ExtractionResponse {
	/**
	 * the analysed text; all offsets index this text
	 */
	public String text;

	/**
	 * the tokens of the text
	 */
	public List<Token> tokens;

	/**
	 * the sentences of the text
	 */
	public List<Sentence> sentences;

	/**
	 * the named entities found in the text
	 */
	public List<NamedEntity> entities;

	/**
	 * the temporal events referenced in the text
	 */
	public List<TemporalEvent> temporalEvents;

	/**
	 * the summary of the text
	 */
	public Summary summary;

	/**
	 * the sentiment of the text
	 */
	public Sentiment sentiment;
}
