/*
 * Stand-in for the Quaravex extraction API, which cannot be had here. It answers ExtractionRequests
 * with ExtractionResponses, handing the language work to Stanford CoreNLP (stems to Lucene's Snowball
 * stemmer, HTML to jsoup). It checks the API key it was started with and counts requests against an
 * optional quota. Started by the README's command with <port> <apiKey> [quota], or in-process by tests.
 */
package io.quaravex.stub;

import static io.quaravex.ExtractionRequest.Extractor.*;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import edu.stanford.nlp.ling.CoreAnnotations;
import edu.stanford.nlp.ling.CoreLabel;
import edu.stanford.nlp.pipeline.*;
import edu.stanford.nlp.time.TimeAnnotations;
import edu.stanford.nlp.time.Timex;
import edu.stanford.nlp.trees.UniversalPOSMapper;
import edu.stanford.nlp.util.Pair;
import io.quaravex.*;
import io.quaravex.ExtractionRequest.Extractor;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.*;
import java.util.concurrent.atomic.AtomicInteger;
import org.jsoup.Jsoup;
import org.tartarus.snowball.ext.EnglishStemmer;

public class ExtractionServer {
	private static final ObjectMapper mapper = new ObjectMapper();
	private static final List<String> SENTIMENTS = List.of("very negative", "negative", "neutral", "positive", "very positive");
	private static StanfordCoreNLP pipeline;

	private final String apiKey;
	private final int quota;
	private final AtomicInteger requests = new AtomicInteger();
	private final HttpServer server;

	public static void main(String[] args) throws IOException {
		System.out.println("Stand-in for the Quaravex extraction API (stubs/), backed by Stanford CoreNLP; not the real service.");
		ExtractionServer server = new ExtractionServer(Integer.parseInt(args[0]), args[1], args.length > 2 ? Integer.parseInt(args[2]) : 0);
		System.out.println("Listening on " + server.endPoint());
	}

	/**
	 * @param port to listen on (0 for a free one)
	 * @param apiKey the only key accepted
	 * @param quota how many requests are answered, 0 for no limit
	 */
	public ExtractionServer(int port, String apiKey, int quota) throws IOException {
		synchronized (ExtractionServer.class) {
			if (pipeline == null) {
				Properties properties = new Properties();
				properties.setProperty("annotators", "tokenize,ssplit,pos,lemma,ner,parse,sentiment");
				pipeline = new StanfordCoreNLP(properties);
			}
		}
		this.apiKey = apiKey;
		this.quota = quota;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/v1/extract", this::handle);
		server.start();
	}

	public String endPoint() {
		return "http://localhost:" + server.getAddress().getPort() + "/v1/extract";
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		int status = 400;
		Object reply;
		try {
			ExtractionRequest request = mapper.readValue(exchange.getRequestBody(), ExtractionRequest.class);
			if (!apiKey.equals(request.apiKey)) {
				status = 401;
				reply = Map.of("error", "InvalidApiKey");
			} else if (quota > 0 && requests.incrementAndGet() > quota) {
				status = 429;
				reply = Map.of("error", "QuotaExceeded");
			} else if (request.language != null && !request.language.isEmpty() && !request.language.equals("en")) {
				reply = Map.of("error", "UnsupportedLanguage");
			} else if (request.text == null && request.url == null) {
				reply = Map.of("error", "MissingText");
			} else {
				reply = extract(request);
				status = 200;
			}
		} catch (Exception e) {
			reply = Map.of("error", "BadRequest", "message", String.valueOf(e.getMessage()));
		}
		byte[] body = mapper.writeValueAsBytes(reply);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(status, body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}

	private static ExtractionResponse extract(ExtractionRequest request) throws IOException {
		String text = request.text;
		boolean html = "text/html".equals(request.mimeType);
		if (text == null) {
			URLConnection connection = new URL(request.url).openConnection();
			text = new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
			html = String.valueOf(connection.getContentType()).startsWith("text/html");
		}
		if (html) {
			text = Jsoup.parse(text).text();
		}
		Set<Extractor> wanted = EnumSet.noneOf(Extractor.class);
		for (Extractor extractor : request.extractors) {
			addWithDependencies(wanted, extractor);
		}

		CoreDocument document = new CoreDocument(text);
		document.annotation().set(CoreAnnotations.DocDateAnnotation.class, LocalDate.now().toString());
		pipeline.annotate(document);

		ExtractionResponse response = new ExtractionResponse();
		response.text = text;
		if (wanted.contains(Tokens)) {
			response.tokens = tokens(document, wanted.contains(PosTags));
		}
		if (wanted.contains(Sentences)) {
			response.sentences = new ArrayList<>();
			for (CoreSentence coreSentence : document.sentences()) {
				Sentence sentence = new Sentence();
				sentence.start = coreSentence.charOffsets().first;
				sentence.end = coreSentence.charOffsets().second;
				response.sentences.add(sentence);
			}
		}
		if (wanted.contains(Entities)) {
			Map<String, NamedEntity> entities = new LinkedHashMap<>();
			for (CoreEntityMention mention : document.entityMentions()) {
				NamedEntity entity = entities.computeIfAbsent(mention.entityType() + " " + mention.text(), key -> {
					NamedEntity created = new NamedEntity();
					created.type = mention.entityType();
					created.normalized = mention.text();
					created.occurrences = new ArrayList<>();
					return created;
				});
				entity.occurrences.add(occurrence(mention.charOffsets()));
			}
			response.entities = new ArrayList<>(entities.values());
		}
		if (wanted.contains(TemporalEvents)) {
			// one event for each time expression, spanning all its tokens
			Map<String, TemporalEvent> events = new LinkedHashMap<>();
			for (CoreLabel label : document.tokens()) {
				Timex timex = label.get(TimeAnnotations.TimexAnnotation.class);
				Long timestamp = timex == null ? null : timestamp(timex);
				if (timestamp != null) {
					TemporalEvent event = events.computeIfAbsent(timex.tid(), key -> new TemporalEvent());
					event.start = event.end == 0 ? label.beginPosition() : event.start;
					event.end = label.endPosition();
					event.timestamp = timestamp;
				}
			}
			response.temporalEvents = new ArrayList<>(events.values());
		}
		if (wanted.contains(Summary)) {
			response.summary = summary(document);
		}
		if (wanted.contains(Sentiment)) {
			List<SentimentOccurrence> occurrences = new ArrayList<>();
			double subjectiveness = 0;
			for (CoreSentence sentence : document.sentences()) {
				double score = SENTIMENTS.indexOf(sentence.sentiment().toLowerCase()) / 2.0 - 1;
				occurrences.add(new SentimentOccurrence(sentence.charOffsets().first, sentence.charOffsets().second, score));
				subjectiveness += Math.abs(score) / document.sentences().size();
			}
			response.sentiment = new Sentiment(subjectiveness, occurrences);
		}
		return response;
	}

	private static void addWithDependencies(Set<Extractor> set, Extractor extractor) {
		if (set.add(extractor)) {
			for (Extractor dependency : extractor.getDependencies()) {
				addWithDependencies(set, dependency);
			}
		}
	}

	/**
	 * The time a timex names, or null for durations, sets and times too vague to place, such as "the 1990s".
	 */
	private static Long timestamp(Timex timex) {
		try {
			return timex.value().contains("T") ? LocalDateTime.parse(timex.value()).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli() : timex.getRange().first().getTimeInMillis();
		} catch (RuntimeException e) {
			return null;
		}
	}

	private static List<Token> tokens(CoreDocument document, boolean posTags) {
		EnglishStemmer stemmer = new EnglishStemmer();
		List<Token> tokens = new ArrayList<>();
		for (CoreSentence sentence : document.sentences()) {
			List<String> unified = posTags ? UniversalPOSMapper.mapTree(sentence.constituencyParse()).preTerminalYield().stream().map(label -> label.value()).toList() : null;
			for (CoreLabel label : sentence.tokens()) {
				Token token = new Token();
				token.start = label.beginPosition();
				token.end = label.endPosition();
				stemmer.setCurrent(label.word().toLowerCase());
				stemmer.stem();
				token.stem = stemmer.getCurrent();
				token.normalized = label.lemma();
				if (posTags) {
					token.posTag = label.tag();
					token.posTagUnified = unified.get(label.index() - 1);
				}
				tokens.add(token);
			}
		}
		return tokens;
	}

	/**
	 * Scores each sentence by how often its content words (nouns and adjectives) occur in the whole
	 * text; the best third, in text order, make the summary. The most frequent nouns are its key phrases.
	 */
	private static Summary summary(CoreDocument document) {
		Map<String, List<Occurrence>> contentWords = new HashMap<>();
		for (CoreLabel label : document.tokens()) {
			if (label.tag().matches("NN.*|JJ.*")) {
				contentWords.computeIfAbsent(label.lemma().toLowerCase(), key -> new ArrayList<>()).add(new Occurrence(label.beginPosition(), label.endPosition()));
			}
		}
		List<CoreSentence> sentences = document.sentences();
		double[] scores = new double[sentences.size()];
		for (int i = 0; i < scores.length; i++) {
			for (CoreLabel label : sentences.get(i).tokens()) {
				scores[i] += contentWords.getOrDefault(label.lemma().toLowerCase(), List.of()).size();
			}
		}
		Integer[] ranked = new Integer[scores.length];
		Arrays.setAll(ranked, i -> i);
		Arrays.sort(ranked, (a, b) -> Double.compare(scores[b], scores[a]));
		Integer[] best = Arrays.copyOf(ranked, (scores.length + 2) / 3);
		Arrays.sort(best);

		Summary summary = new Summary();
		summary.keySentences = new ArrayList<>();
		StringJoiner text = new StringJoiner(" ");
		for (int i : best) {
			summary.keySentences.add(occurrence(sentences.get(i).charOffsets()));
			text.add(sentences.get(i).text());
		}
		summary.text = text.toString();
		summary.keyPhrases = new ArrayList<>();
		for (CoreLabel label : document.tokens()) {
			List<Occurrence> occurrences = label.tag().startsWith("NN") ? contentWords.remove(label.lemma().toLowerCase()) : null;
			if (occurrences != null) {
				KeyPhrase phrase = new KeyPhrase();
				phrase.text = label.lemma();
				phrase.score = (double) occurrences.size();
				phrase.occurrences = occurrences;
				summary.keyPhrases.add(phrase);
			}
		}
		summary.keyPhrases.sort((a, b) -> Double.compare(b.score, a.score));
		summary.keyPhrases = summary.keyPhrases.subList(0, Math.min(5, summary.keyPhrases.size()));
		return summary;
	}

	private static Occurrence occurrence(Pair<Integer, Integer> offsets) {
		return new Occurrence(offsets.first, offsets.second);
	}
}
