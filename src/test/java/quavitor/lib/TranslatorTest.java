/*
 * Loads the default and the girl template sets and checks that, in each, a talk saying agent 3 was
 * divined werewolf becomes a sentence holding agent 3's name. Neither the raw topic nor {target}
 * may be left. A set file that does not exist must make the constructor throw IOException.
 */
package quavitor.lib;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.IOException;

import org.aiwolf.client.lib.TemplateTalkFactory;
import org.aiwolf.common.data.Species;
import org.junit.Test;

import quavitor.Games;

public class TranslatorTest {
	@Test
	public void aDivinedWerewolfTalkHoldsTheTargetsNameFromEachSet() throws IOException {
		String talk = TemplateTalkFactory.divined(Games.agent(3), Species.WEREWOLF);
		// new Translator() reads template/default.
		for (Translator t : new Translator[] { new Translator(), new Translator("template/girl") }) {
			String sentence = t.translate(talk, false);
			assertTrue(sentence, sentence.contains(t.getAgentName(3)));
			assertFalse(sentence, sentence.contains("DIVINED") || sentence.contains("{target}"));
		}
	}

	@Test(expected = IOException.class)
	public void aSetThatIsNotThereThrows() throws IOException {
		// Files.readAllLines throws NoSuchFileException, an IOException, for a missing file.
		new Translator("template/none");
	}
}
