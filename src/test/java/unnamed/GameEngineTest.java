package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class GameEngineTest {

    static GameEngine computerGame() {
        GameEngine.createInstance();
        GameEngine engine = GameEngine.instance;
        for (int i = 0; i < 4; i++) {
            Hand hand = engine.pileArray[i];
            hand.player = new AiPlayer("P" + i, i);
            hand.player.hand = hand;
        }
        return engine;
    }

    @Test(timeout = 60000)
    public void computerPlayersPlayAWholeGame() {
        GameEngine engine = computerGame();
        engine.run();
        for (int i = 0; i < 4; i++) {
            assertFalse(engine.pileArray[i].hasTypes());
            assertEquals(0, engine.pileArray[i].handCards.size());
        }
    }
}
