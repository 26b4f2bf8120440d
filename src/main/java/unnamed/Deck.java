package unnamed;

import java.util.Vector;

/**
 * The cards still to deal: ranks 2 to 14 of suits 0 to 3.
 */
public final class Deck {
    private Vector cards;

    /**
     * count cards in order, four suits of ranks 2 up: 52 gives the full deck.
     */
    public static Deck create(int count) {
        Deck deck = new Deck();
        deck.cards = new Vector(count);
        for (int i = 0; i < count; i++) {
            deck.cards.addElement(Card.create(i / 13, 2 + i % 13));
        }
        return deck;
    }

    private Deck() {
    }

    /**
     * Swaps two random cards, times times.
     */
    public final void shuffle(int times) {
        for (int i = 0; i < times; i++) {
            int a = TextUtil.nextInt(cards.size());
            int b = TextUtil.nextInt(cards.size());
            Object card = cards.elementAt(a);
            cards.setElementAt(cards.elementAt(b), a);
            cards.setElementAt(card, b);
        }
    }

    /**
     * Takes count cards off the top; fewer when the deck runs out.
     */
    public final Vector deal(int count) {
        Vector slice = new Vector(count);
        while (slice.size() < count && cards.size() > 0) {
            slice.addElement(cards.elementAt(0));
            cards.removeElementAt(0);
        }
        return slice;
    }
}
