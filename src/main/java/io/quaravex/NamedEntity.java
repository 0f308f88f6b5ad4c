package io.quaravex;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.List;

/**
 * Represents a named entity.
 */
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class NamedEntity {
	/**
	 * type of the entity
	 */
	public String type;

	/**
	 * a link to an external resource like Wikipedia
	 */
	public String link;

	/**
	 * the categories this entity falls into.
	 */
	public String[] categories;

	/**
	 * some sort of normalized name for the entity, e.g. the Wikipedia name
	 */
	public String normalized;

	/**
	 * a list of all locations in the text starting with index 0. Excludes white space.
	 */
	public List<Occurrence> occurrences;
}
