/*
 * Runs the related-posts api call, returning PostsData.
 */
package app.repository

import java.util.HashMap
import com.obdaria.moviesmafia.network.models.postsData.PostsData

class RelatedPostsCall(
    val repository: DetailsRepository,
    val postId: String,
    val query: HashMap<String, Any?>
) : suspend () -> PostsData {
    /**
     * postId is the first api argument; query, whose values may be null, follows the no-argument
     * headers.
     */
    override suspend operator fun invoke() =
        repository.api.getRelatedPosts(postId, repository.getHeaders(), query)
}
