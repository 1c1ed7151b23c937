package app.repository

import java.util.HashMap

class RelatedPostsCall(
    val repository: DetailsRepository,
    val postId: String,
    val query: HashMap<String, Any?>
) {
    /**
     * Headers carry no id; the post id goes only to the request itself.
     */
    suspend operator fun invoke() =
        repository.api.getRelatedPosts(postId, repository.getHeaders(), query)
}
