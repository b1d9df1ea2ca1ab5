package taurus;

/** A stored card, known by its id. */
public interface CardData {
    long getId();
}
