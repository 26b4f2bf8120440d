/*
 * Game rules shared by hands and the engine: scoring a hand's collected cards, finding the card
 * that heads a trick, and narrowing a hand to the cards it may play. computeScore writes its
 * breakdown into Hand fields that Team's getters later sum, and filterPlayable builds the options
 * Hand offers in mode 5.
 */
package unnamed;

import java.util.Vector;

public final class CardRules {
    /**
     * When false, Hand.getPlayable returns null instead of filtering.
     */
    public static boolean enabled = true;

    /**
     * Mode 1 returns storedScore and leaves the breakdown fields alone; any other mode rebuilds
     * all four fields from hand.cards and returns their sum. One card can hit several rules, e.g.
     * a rank 12 of suit 1 costs 25 and 10.
     */
    public static int computeScore(Hand hand, int mode) {
        int sum = 0;

        if (mode == 1) {
            sum = hand.storedScore;
        } else {
            hand.queenBonus = 0;
            hand.kingBonus = 0;
            hand.denyPoints = 0;
            hand.sizePoints = 0;

            for (int i = 0; i < hand.cards.size(); i++) {
                Card card = (Card) hand.cards.elementAt(i);

                if (card.getRank() == 12) {
                    hand.queenBonus = hand.queenBonus - 25;
                }

                if (card.getRank() == 13 && card.getSuit() == 3) {
                    hand.kingBonus = hand.kingBonus - 75;
                }

                if (card.getSuit() == 1) {
                    hand.denyPoints = hand.denyPoints - 10;
                }
            }

            // Integer division counts only full groups of four, so 9 cards give 2 groups, -30;
            // with two rank 12 cards, the rank 13 of suit 3 and three suit 1 cards among them the
            // total is -50 - 75 - 30 - 30 = -185.
            hand.sizePoints = (hand.cards.size() / 4) * -15;
            sum += hand.queenBonus + hand.kingBonus + hand.denyPoints + hand.sizePoints;
        }

        return sum;
    }

    /**
     * Returns -1 for null or empty input, otherwise the index of the card Card.compare ranks
     * highest among those sharing element 0's suit; other suits are skipped and ties keep the
     * earlier index.
     */
    public static int indexOfBest(Vector cards) {
        if ((cards == null) || (cards.size() == 0)) {
            return -1;
        }

        Card top = (Card) cards.elementAt(0);
        int bestSuit = top.getSuit();
        int bestIndex = 0;

        for (int k = 1; k < cards.size(); k++) {
            Card card = (Card) cards.elementAt(k);

            if ((Card.compare(card, top) > 0) && (card.getSuit() == bestSuit)) {
                top = card;
                bestIndex = k;
            }
        }

        return bestIndex;
    }

    /**
     * Mode 0 makes the hand follow the first table card's suit when it can, and otherwise returns
     * the hand Vector itself, as with an empty table or any mode but 0 and 1; mode 1 returns a new
     * Vector.
     */
    public static Vector filterPlayable(Vector table, Vector hand, int mode) {
        switch (mode) {
            case 0:
                if (table.size() == 0) {
                    return hand;
                }

                Card lead = (Card) table.elementAt(0);
                Vector matches = Card.filter(hand, lead.getSuit(), -1);

                if (matches.size() > 0) {
                    return matches;
                }

                break;

            case 1:
                Vector playable = new Vector();

                for (int j = 0; j < hand.size(); j++) {
                    Card card = (Card) hand.elementAt(j);

                    // Rank 11 is always playable; other cards must extend a run on the table
                    if (card.getRank() != 11) {
                        Vector suitCards = Card.filter(table, card.getSuit(), -1);
                        TextUtil.sort(suitCards, GameEngine.instance.activePile);

                        if ((suitCards == null) || (suitCards.size() <= 0)) {
                            continue;
                        }

                        // After sorting, a card fits only one rank below the first element or one
                        // above the last: if the sorted run starts at rank 9 and ends at rank 12,
                        // ranks 8 and 13 qualify.
                        Card bottom = (Card) suitCards.firstElement();
                        Card top = (Card) suitCards.lastElement();

                        if ((card.getRank() != (bottom.getRank() - 1)) &&
                                (card.getRank() != (top.getRank() + 1))) {
                            continue;
                        }
                    }

                    playable.addElement(card);
                }

                return playable;
        }

        return hand;
    }
}
