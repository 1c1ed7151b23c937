package app.viewmodel

/**
 * Main-thread only; results replace any earlier categories for another language.
 */
private suspend fun BlogCategoriesCoroutine(viewModel: CategoryViewModel, language: String) {
    viewModel.blogCategories.value = viewModel.repository.getBlogCategories(language)
}
