/*
 * Pairs two hands into a side, linking each back through its team field, and totals their scores
 * with CardRules.computeScore under the engine's current game mode. scoreRound adds one round to
 * totalScore; the breakdown getters sum the per-hand fields left by the latest computeScore call.
 */
package unnamed;

import java.util.Vector;

public final class Team {
    public int totalScore;
    public int roundScore;
    public Hand firstHand;
    public Hand secondHand;
    private boolean finished;
    public Vector allCards;

    public Team(Hand first, Hand second) {
        firstHand = first;
        secondHand = second;
        firstHand.team = this;
        secondHand.team = this;
        allCards = TextUtil.concat(Card.filter(firstHand.handCards, -1, 2), Card.filter(secondHand.handCards, -1, 2));
    }

    /**
     * totalScore survives resetRound and is cleared only here.
     */
    public final void resetScore() {
        totalScore = 0;
    }

    public final void resetRound() {
        firstHand.reset();
        secondHand.reset();
        roundScore = 0;
    }

    /**
     * Both hands count: scores of -185 and -40 make roundScore -225 and lower totalScore by 225.
     * finished becomes true when neither hand holds collected cards.
     */
    public final void scoreRound() {
        roundScore = 0;
        roundScore += CardRules.computeScore(firstHand, GameEngine.instance.gameMode);
        roundScore += CardRules.computeScore(secondHand, GameEngine.instance.gameMode);
        totalScore += roundScore;
        finished = (firstHand.cards.size() + secondHand.cards.size()) == 0;

        if (finished) {
            return;
        }

        firstHand.cards.size();
        secondHand.cards.size();
    }

    /**
     * Same sum as scoreRound without touching roundScore or totalScore, though computeScore still
     * rewrites each hand's breakdown fields.
     */
    public final int roundPoints() {
        int sum = 0;

        sum += CardRules.computeScore(firstHand, GameEngine.instance.gameMode);
        sum += CardRules.computeScore(secondHand, GameEngine.instance.gameMode);

        return sum;
    }

    public final int getKingBonus() {
        return firstHand.kingBonus + secondHand.kingBonus;
    }

    public final int getQueenBonus() {
        return firstHand.queenBonus + secondHand.queenBonus;
    }

    public final int getDenyPoints() {
        return firstHand.denyPoints + secondHand.denyPoints;
    }

    public final int getSizePoints() {
        return firstHand.sizePoints + secondHand.sizePoints;
    }

    public final int getStoredScore() {
        return firstHand.storedScore + secondHand.storedScore;
    }

    /**
     * Returns the other hand of this team, or null when hand is neither.
     */
    public final Hand getOpponent(Hand hand) {
        if (hand == firstHand) {
            return secondHand;
        }

        if (hand == secondHand) {
            return firstHand;
        }

        return null;
    }

    final public String toString() {
        return "balot.models.Team()";
    }

    /**
     * Rebuilds allCards from both hands' getPlayable results on every call.
     */
    public final Vector getAllCards() {
        allCards = TextUtil.concat(firstHand.getPlayable(), secondHand.getPlayable());

        return allCards;
    }
}
