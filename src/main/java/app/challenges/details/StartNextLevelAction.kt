/*
 * Moves the challenge to its next level through the challenge repository.
 */
package app.challenges.details

class StartNextLevelAction (
    private val viewModel: ChallengeDetailsViewModel,
){
    suspend operator fun invoke(){
        viewModel.challengeUseCase.challengeRepository.advanceLevel( viewModel.challengeId )
    }
}
