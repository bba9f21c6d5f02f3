/*
 * Reads a tab-separated template set once, in the constructor, into two maps: agent index to
 * character name, and topic to templates in file order. translate parses a talk with Utterance and
 * takes the first template of that topic that fits. A template fits when its talk type matches and
 * its role or species is null or equal to the talk's. It then puts the target's name in for
 * {target}, and a talk that no template fits comes back unchanged.
 */
package quavitor.lib;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.aiwolf.client.lib.TemplateTalkFactory;
import org.aiwolf.client.lib.Topic;
import org.aiwolf.client.lib.Utterance;
import org.aiwolf.common.data.Role;
import org.aiwolf.common.data.Species;

/**
 * 発話を自然言語に翻訳する
 * テンプレートセットは1つのテキストファイルで、1行ずつ次のどちらかを書く
 * エージェント番号<TAB>キャラクター名
 * トピック<TAB>役職か種族（なければ-）<TAB>TALKかWHISPER<TAB>文1<TAB>文2...（{target}は対象のキャラクター名になる）
 */
public class Translator {
	private Map<Integer, String> agentNameMap = new HashMap<>();
	private Map<Topic, List<Template>> templateMap = new EnumMap<>(Topic.class);

	public Translator() throws IOException {
		this("template/default");
	}

	/**
	 * @param path - テンプレートセットのファイルのパス
	 */
	public Translator(String path) throws IOException {
		for (String line : Files.readAllLines(Paths.get(path), StandardCharsets.UTF_8)) {
			// The limit of 4 keeps any later tabs inside fields[3], so all sentences reach
			// Template as one string; a line with 1 or 3 fields, such as a blank line, is skipped.
			String[] fields = line.split("\t", 4);
			if (fields.length == 2) {
				agentNameMap.put(Integer.parseInt(fields[0]), fields[1]);
			} else if (fields.length == 4) {
				Topic topic = Topic.valueOf(fields[0]);
				// For DIVINED and INQUESTED the second field is a species and the role stays null;
				// elsewhere it is a role, or - for none. An unknown topic, role or species name
				// throws IllegalArgumentException.
				boolean isJudge = topic == Topic.DIVINED || topic == Topic.INQUESTED;
				Role role = isJudge || fields[1].equals("-") ? null : Role.valueOf(fields[1]);
				Species species = isJudge ? Species.valueOf(fields[1]) : null;
				if (!templateMap.containsKey(topic)) {
					templateMap.put(topic, new ArrayList<Template>());
				}
				templateMap.get(topic).add(new Template(role, species, TemplateTalkFactory.TalkType.valueOf(fields[2]), fields[3]));
			}
		}
	}

	/**
	 * Gives null for an index that has no name line in the set.
	 */
	public String getAgentName(int agentIdx) {
		return agentNameMap.get(agentIdx);
	}

	/**
	 * @param talk - 発話文字列
	 * @param isWhisper - 囁きならtrue
	 * @return 翻訳した文（テンプレートがなければ発話文字列のまま）
	 */
	public String translate(String talk, boolean isWhisper) {
		Utterance u = new Utterance(talk);
		TemplateTalkFactory.TalkType talkType = isWhisper ? TemplateTalkFactory.TalkType.WHISPER : TemplateTalkFactory.TalkType.TALK;
		if (templateMap.containsKey(u.getTopic())) {
			for (Template t : templateMap.get(u.getTopic())) {
				// A null role or species accepts any; for a DIVINED talk with result HUMAN, a
				// WEREWOLF template is passed over and the next DIVINED line is tried.
				if (t.getTalkType() == talkType && (t.getRole() == null || t.getRole() == u.getRole())
						&& (t.getSpecies() == null || t.getSpecies() == u.getResult())) {
					String out = t.getTemplate();
					return u.getTarget() == null ? out : out.replace("{target}", getAgentName(u.getTarget().getAgentIdx()));
				}
			}
		}
		return talk;
	}
}
