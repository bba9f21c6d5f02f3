/*
 * Holds a role, a species, a talk type and several alternative phrasings given as one
 * tab-separated string; getTemplate returns one phrasing chosen at random.
 */
package quavitor.lib;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.aiwolf.client.lib.TemplateTalkFactory;
import org.aiwolf.common.data.Role;
import org.aiwolf.common.data.Species;

public class Template {
    private Role role = null;
    private Species species = null;
    private TemplateTalkFactory.TalkType talkType = null;
    private List<String> templateList;
    public Template(Role role, Species species, TemplateTalkFactory.TalkType talkType, String template) {
        this.role = role;
        this.species = species;
        this.talkType = talkType;
        this.templateList = Arrays.asList(template.split("\t"));
    }
    public Role getRole() {
        return this.role;
    }
    public Species getSpecies() {
        return this.species;
    }
    public TemplateTalkFactory.TalkType getTalkType() {
        return this.talkType;
    }
    public String getTemplate() {
    	// Shuffling the fixed-size list in place and taking element 0 gives each phrasing an equal
    	// chance; the stored order changes on every call.
    	Collections.shuffle(templateList);
        return this.templateList.get(0);
    }
}
