package io.quaravex;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Request accepted by the Quaravex extraction API. You can send either text or
 * a URL to extract information from.
 * 
 * @see Quaravex
 */
public class ExtractionRequest {
	/**
	 * The extractors available for our information extraction service.
	 */
	public enum Extractor {
		/**
		 * Extracts tokens from the given text.
		 */
		Tokens,
		
		/**
		 * Extracts sentences from the given text. Implies {@link Extractor#Tokens}.
		 */
		Sentences(Tokens),

		/**
		 * Extract part-of-speech tags for the given text. Implies {@link Extractor#Tokens} and 
		 * {@link Extractor#Sentences}.
		 */
		PosTags(Sentences),

		/**
		 * Extract named entities from the given text. Implies {@link Extractor#Tokens},
		 * {@link Extractor#Sentences} and {@link Extractor#PosTags}.
		 */
		Entities(PosTags),

		/**
		 * Extract temporal events from the given text.
		 */
		TemporalEvents,

		/**
		 * Summarize the given text. Implies {@link Extractor#Tokens},
		 * {@link Extractor#Sentences}, and {@link Extractor#PosTags}.
		 */
		Summary(PosTags),

		/**
		 * Detect sentiment in the given text. Implies {@link Extractor#Tokens},
		 * {@link Extractor#Sentences}, and {@link Extractor#PosTags}.
		 */
		Sentiment(PosTags);
		
		/**
		 * Array of extractors a specific extractor depends on. Enum constants are sorted to ensure that if the 
		 * extractors are used in the order defined, no extractor depends on any not yet included extractor. 
		 */
		private final Extractor[] dependencies;
		
		/**
		 * Constructor
		 * @param dependencies array of extractors the defined {@link Extractor} depends on
		 */
		Extractor(Extractor... dependencies) {
			// A dependency must have a lower ordinal than the constant it belongs to. Walking
			// values() in order then meets every dependency before its dependents. For example,
			// PosTags (ordinal 2) depends on Sentences (ordinal 1).
			for (Extractor dependency : dependencies) {
				if (dependency.ordinal() > ordinal()) {
					throw new IllegalArgumentException("Enum constant '" + dependency + "' must be defined before '" + this + "'");
				}
			}
		
			// Only direct dependencies are stored. Entities lists just PosTags, and Tokens and
			// Sentences are reached by following getDependencies again. A constant with no
			// arguments gets an empty array, not null.
			this.dependencies = dependencies;
		}
		
		/**
		 * 
		 * @return array of dependent extractors of this {@link Extractor}
		 */
		public Extractor[] getDependencies() {
			// Empty for Tokens and TemporalEvents. Callers needing the full closure must recurse.
			return dependencies;
		}
		
		/**
		 * Returns the complement set of the given extractors.
		 * Super set of all defined {@link Extractor}s
		 * @param extractors to remove from super set
		 * @return the set of extractors contained in the super set but not within the given extractors
		 */
		public static Set<Extractor> getInverseSet(Extractor[] extractors) {
			// Dependencies are not added back. With {Tokens, Sentences} the result is the other
			// five constants, even though they imply the removed ones.
			Set<Extractor> fullSet = new HashSet<Extractor>(Arrays.asList(Extractor.values()));
			// Duplicates in the input collapse here. An empty array yields all seven constants.
			Set<Extractor> inputSet = new HashSet<Extractor>(Arrays.asList(extractors));
			Set<Extractor> outputSet = new HashSet<Extractor>();
			for(Extractor extractor : fullSet) {
				if (!inputSet.contains(extractor)) {
					outputSet.add(extractor);
				}
			}
			// Iteration order of the returned HashSet is unspecified.
			return outputSet;
		}		
	}

	/**
	 * Text to extract information from. Null if {@link #url} is given.
	 */
	public String text;

	/**
	 * A URL to fetch text from. Null if {@link #text} is given.
	 */
	public String url;

	/**
	 * If {@link #text} is given, this is the mime type of the text.
	 */
	public String mimeType;

	/**
	 * Language code to specify the language of the text. Can be an empty
	 * string or null.
	 */
	public String language;

	/**
	 * An array of {@link Extractor}s that will extract the selected information
	 * from the given text.
	 */
	public Extractor[] extractors;

	/**
	 * API key provided by Quaravex.
	 */
	public String apiKey;
}
