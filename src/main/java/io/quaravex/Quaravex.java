package io.quaravex;

import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * Entry point for transforming text into machine processable data from
 * the Quaravex information extraction API. You send an {@link ExtractionRequest}
 * and receive an {@link ExtractionResponse}. The request must contain
 * an API key.
 */
public class Quaravex {
	/**
	 * Protocol endpoint
	 */
	private final static String ENDPOINT = "https://api.quaravex.io/v1/extract";

	/**
	 * Main object mapper
	 */
	private final static ObjectMapper mapper = new ObjectMapper();

	/**
	 * API key provided by Quaravex.
	 */
	private final String apiKey;

	/**
	 * Protocol endpoint
	 */
	private final String endPoint;

	/**
	 * Constructor.
	 * 
	 * @param apiKey
	 *            API key provided by Quaravex.
	 */
	public Quaravex(String apiKey) {
		// Falls back to the public endpoint. Use the two-argument constructor to target another
		// server.
		this(apiKey, ENDPOINT);
	}

	/**
	 * Constructor.
	 * 
	 * @param apiKey
	 *            API key provided by Quaravex.
	 * @param endPoint
	 *            Endpoint to send the request to.
	 */
	public Quaravex(String apiKey, String endPoint) {
		// Fails at construction rather than on the first request.
		if (apiKey == null) throw new IllegalArgumentException("apiKey must not be null");
		if (endPoint == null) throw new IllegalArgumentException("endPoint must not be null");
		this.apiKey = apiKey;
		this.endPoint = endPoint;
	}

	/**
	 * Sends an extraction request to the Quaravex information extraction API. The API key
	 * will be set in the request if null.
	 * 
	 * @return the extracted information.
	 */
	public ExtractionResponse extract(ExtractionRequest request) throws QuaravexException { 
		if(request == null) {
			throw new IllegalArgumentException("Request must not be null");
		}
		
		// use api key given at object construction as default, if not yet in request
		if(request.apiKey == null) {
			// This writes into the caller's request object. A key already set there takes
			// precedence over the constructor key.
			request.apiKey = apiKey;
		}

		// Declared outside the try so the catch block can inspect the server's reply.
		String responseJson = null;
		try {
			String requestJson = mapper.writeValueAsString(request);

			responseJson = HttpUtils.postHttp(endPoint, "application/json", requestJson.getBytes("UTF-8"));
			return mapper.readValue(responseJson, ExtractionResponse.class);
		} catch (Throwable e) {
			// A non-null reply means the POST returned and only parsing failed, so the body may
			// carry an error marker.
			if (responseJson != null) {
				if (responseJson.contains("QuotaExceeded")) {
					// The quota exception carries no cause.
					throw new QuaravexException("Quota exceeded!");
				}
			}
			// Serialization, HTTP and parsing failures all end here, with the cause kept.
			throw new QuaravexException("Couldn't extract information", e);
		}
	}
}
