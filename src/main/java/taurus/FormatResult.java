package taurus;

/** One result of formatting cards through their mini app. */
public class FormatResult {
}
