package io.quaravex;

import java.util.List;

/**
 * Represents a sentiment.
 */
public class Sentiment {
	/**
	 * The sentiment score is a subjectiveness score.
	 */
	public double score;

	/**
	 * a list of all the positions in the request text giving a value for the score and the negativity or positivity
	 */
	public List<SentimentOccurrence> occurrences;

	/**
	 * Used for JSON parsing, leaving score at 0 and occurrences null.
	 */
	public Sentiment() {}	
	
	/**
	 * The list is stored as given.
	 */
	public Sentiment(double score, List<SentimentOccurrence> occurrences) {
		this.score = score;
		this.occurrences = occurrences;
	}	
}
