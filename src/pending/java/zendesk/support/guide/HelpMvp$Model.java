/*
 * Declares loading of help items across categories and sections, or of articles for one section,
 * each filtered by labels, with results passed to a g_2 argument.
 */
package zendesk.support.guide;

import java.util.List;

import ue.g_2;

import zendesk.support.ArticleItem;
import zendesk.support.HelpItem;
import zendesk.support.SectionItem;

public interface HelpMvp$Model {

    void getArticles(List<Long> categoryIds, List<Long> sectionIds, String[] labels, g_2<List<HelpItem>> callback);


    void getArticlesForSection(SectionItem item, String[] labels, g_2<List<ArticleItem>> callback);
}
