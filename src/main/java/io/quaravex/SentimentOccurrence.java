package io.quaravex;

/**
 * Extension of a regular {@link Occurrence} with a sentiment score.
 */
public class SentimentOccurrence extends Occurrence {
	/**
	 * sentiment score of this occurrence
	 */
	public double score;

	/**
	 * Used for JSON parsing, so start, end and score stay 0 until fields are set.
	 */
	public SentimentOccurrence() {}
	
	/**
	 * Constructor
	 * @param start start index of the sentiment occurrence
	 * @param end end index of the sentiment occurrence
	 * @param score sentiment score
	 */
	public SentimentOccurrence(int start, int end, double score) {
		// Offsets follow the Occurrence rules.
		super(start, end);
		this.score = score;
	}	
}
