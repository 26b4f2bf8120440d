package unnamed;

import java.util.Vector;

/**
 * Pairs two hands, and the constructor points each hand's team back here. Every score is the sum
 * over both hands.
 */
public final class Team {
    public int totalScore;
    public int roundScore;
    public Hand team1;
    public Hand team2;
    private boolean finished;
    public Vector allCards;

    public Team(Hand first, Hand second) {
        team1 = first;
        team2 = second;
        team1.team = this;
        team2.team = this;
        // A snapshot of both hands' cards taken at construction. getAllCards rebuilds it.
        allCards = TextUtil.concat(Card.filter(team1.handCards, -1, 2), Card.filter(team2.handCards, -1, 2));
    }

    public final void resetScore() {
        totalScore = 0;
    }

    public final void resetRound() {
        team1.reset();
        team2.reset();
        roundScore = 0;
    }

    /**
     * Adds the round to totalScore, so a second call counts the round twice. finished is true only
     * when neither hand holds won cards.
     */
    public final void scoreRound() {
        roundScore = 0;
        roundScore += CardRules.computeScore(team1, GameEngine.instance.gameMode);
        roundScore += CardRules.computeScore(team2, GameEngine.instance.gameMode);
        totalScore += roundScore;
        finished = (team1.cards.size() + team2.cards.size()) == 0;

        if (finished) {
            return;
        }

        team1.cards.size();
        team2.cards.size();
    }

    /**
     * The same sum as scoreRound, but totalScore is left alone. computeScore still rewrites the
     * hands' penalty fields.
     */
    public final int roundPoints() {
        int sum = 0;

        sum += CardRules.computeScore(team1, GameEngine.instance.gameMode);
        sum += CardRules.computeScore(team2, GameEngine.instance.gameMode);

        return sum;
    }

    public final int getKingBonus() {
        return team1.kingBonus + team2.kingBonus;
    }

    public final int getQueenBonus() {
        return team1.queenBonus + team2.queenBonus;
    }

    public final int getDenyPoints() {
        return team1.denyPoints + team2.denyPoints;
    }

    public final int getSizePoints() {
        return team1.sizePoints + team2.sizePoints;
    }

    public final int getStoredScore() {
        return team1.storedScore + team2.storedScore;
    }

    /**
     * Returns null for a hand in neither slot.
     */
    public final Hand getOpponent(Hand hand) {
        if (hand == team1) {
            return team2;
        }

        if (hand == team2) {
            return team1;
        }

        return null;
    }

    final public String toString() {
        return "balot.models.Team()";
    }

    public final Vector getAllCards() {
        allCards = TextUtil.concat(team1.getPlayable(), team2.getPlayable());

        return allCards;
    }
}
