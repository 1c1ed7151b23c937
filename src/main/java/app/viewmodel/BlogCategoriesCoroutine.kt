/*
 * Loads blog categories for a language and stores them in blogCategories.
 */
package app.viewmodel

suspend fun BlogCategoriesCoroutine(viewModel: CategoryViewModel, language: String) {
    viewModel.blogCategories.value = viewModel.repository.getBlogCategories(language)
}
