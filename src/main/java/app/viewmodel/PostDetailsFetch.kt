/*
 * Fetches the details for postId with queryParams, passed by name, and stores the result in
 * postDetailsLiveData.
 */
package app.viewmodel

class PostDetailsFetch(private val viewModel: DetailsViewModel, private val postId: String, private val queryParams: HashMap<String,Any> ) {
    suspend fun run() {
        viewModel.postDetailsLiveData.value =
            viewModel.repository.getPostDetails(id = postId, queryParams = queryParams)
    }


}
