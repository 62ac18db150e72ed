package app.data.sync

/**
 * Checks if the Email Collection screen has already been shown.
 */
class IsEmailCollectionShownQuery(
    private val repository: EmailCollectionStore,
) {
    operator fun invoke(): Boolean {
        // Reads as false until the key has been written.
        return repository.store.value.getValue(EmailCollectionStore.shownKey) ?: false
    }
}
