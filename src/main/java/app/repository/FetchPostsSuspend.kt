/*
 * Adds the extension that PostListRepository.getPosts calls to fetch posts with default headers.
 */
package app.repository

suspend fun PostListRepository.fetchPostsSuspend(token: String, queryMap: HashMap<String, Any>) =
    apiInterface.fetchPosts(token, getHeaders(), queryMap)
