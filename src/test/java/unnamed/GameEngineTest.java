/*
 * Runs one whole game with four computer players on the test thread and checks its bookkeeping
 * afterwards. Each seat's Recorder hands every move to an AiPlayer on the same hand and, when
 * asked for a contract, appends to two static vectors. Once GameEngine.run returns, the test
 * checks those vectors: every hand held 13 cards at each choice, and each round moved the teams'
 * combined total by one contract's amount.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.Vector;

import org.junit.Test;

public class GameEngineTest {

    /**
     * A computer player that notes, when its round's contract is chosen, every hand's size and
     * both teams' totals so far.
     */
    static final class Recorder extends Player {
        /**
         * Static, so all four recorders share it and it survives between tests; the test clears
         * both vectors before the game.
         */
        static Vector sizes = new Vector();
        /**
         * Two entries per round: the combined total before the choice, then the chosen gameMode.
         * With the final total appended, round r's values sit at 2r, 2r+1 and 2r+2.
         */
        static Vector totals = new Vector();
        private AiPlayer ai;

        Recorder(Hand hand, int seat) {
            super("P" + seat, seat);
            this.hand = hand;
            // The AiPlayer gets the same Hand, so its choices act on the cards the engine dealt.
            ai = new AiPlayer(name, seat);
            ai.hand = hand;
        }

        public void play(int mode) {
            GameEngine engine = GameEngine.instance;
            if (mode == 2) {
                for (int i = 0; i < 4; i++) {
                    sizes.addElement(new Integer(engine.pileArray[i].handCards.size()));
                }
                totals.addElement(new Integer(engine.teams[0].totalScore + engine.teams[1].totalScore));
            }
            ai.play(mode);
            if (mode == 2) {
                // Read after ai.play, so it is the contract just chosen, not the previous round's.
                totals.addElement(new Integer(engine.gameMode));
            }
        }
    }

    @Test(timeout = 60000)
    public void computerPlayersPlayAWholeGameScoringEachRoundOnce() {
        Recorder.sizes.removeAllElements();
        Recorder.totals.removeAllElements();
        GameEngine.createInstance();
        GameEngine engine = GameEngine.instance;
        for (int i = 0; i < 4; i++) {
            engine.pileArray[i].player = new Recorder(engine.pileArray[i], i);
        }
        // Runs on this thread until the game ends, so the checks below see the finished game.
        engine.run();

        for (int i = 0; i < 4; i++) {
            assertFalse(engine.pileArray[i].hasTypes());
            assertEquals(0, engine.pileArray[i].handCards.size());
        }
        // Only one seat per round is asked with mode 2, so eight rounds give 8 × 4 sizes.
        assertEquals(8 * 4, Recorder.sizes.size());
        for (int i = 0; i < Recorder.sizes.size(); i++) {
            assertEquals(13, ((Integer) Recorder.sizes.elementAt(i)).intValue());
        }
        // Every round of contract 0 hands out -500 in all, every round of contract 1 +500.
        Recorder.totals.addElement(new Integer(engine.teams[0].totalScore + engine.teams[1].totalScore));
        for (int round = 0; round < 8; round++) {
            int before = ((Integer) Recorder.totals.elementAt(round * 2)).intValue();
            int mode = ((Integer) Recorder.totals.elementAt(round * 2 + 1)).intValue();
            int after = ((Integer) Recorder.totals.elementAt(round * 2 + 2)).intValue();
            assertEquals("round " + round, mode == 0 ? -500 : 500, after - before);
        }
    }
}
