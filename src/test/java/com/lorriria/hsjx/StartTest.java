package com.lorriria.hsjx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** A1 start-up, A2 first-launch agreement, A3 engine and bridge, A16 the rest of the shell. */
public class StartTest extends AppTestBase {

    @Test
    public void startUpStartsTheGameAndAnswersJsInit() {
        launch(true);
        assertTrue(engine().getUrl().startsWith("https://game.example/index.html"));
        String id = js("init", null);
        assertEquals(engine().getUrl(), answerData(id));
    }
}
