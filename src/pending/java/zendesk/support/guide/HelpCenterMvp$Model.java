/*
 * Declares two model operations, a search and a settings fetch, whose results go to a g_2 argument
 * because each returns void.
 */
package zendesk.support.guide;

import java.util.List;

import ue.g_2;

import zendesk.support.HelpCenterSettings;
import zendesk.support.SearchArticle;

public interface HelpCenterMvp$Model {

    void search(List<Long> categoryIds, List<Long> sectionIds, String query, String[] labels, g_2<List<SearchArticle>> callback);


    void getSettings(g_2<HelpCenterSettings> callback);
}
