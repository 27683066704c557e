/*
 * Holds what a dialog shows: its type, title, optional bubble and photo, and button texts, with
 * defaults for the negative button. The companion builds instruction dialogs for a game. Both
 * public overloads find the instruction after the current one and hand it to one private builder.
 * That builder picks the positive text and stores the next instruction in the type so the click
 * handler can continue.
 */
package pl.norririo.stratapp.dialog

import pl.norririo.stratapp.App
import pl.norririo.stratapp.R
import pl.norririo.stratapp.bubble.BubbleModel
import pl.norririo.stratapp.games.game.instruction.GameInstruction
import pl.norririo.stratapp.games.gameTypes.BaseGame
import pl.norririo.stratapp.games.photo.Photo

data class DialogDescription(
        val type: DialogType,
        val title: String,
        val bubbleModel: BubbleModel? = null,
        val photo: Photo? = null,
        val isSuccess: Boolean = true,
        val positiveText: String,
        val negativeText: String = App.instance.getString(R.string.exit),
        val isNegativeTextStyled: Boolean = false,
        val hideNegativeButton: Boolean = false
) {
    companion object {
        /**
         * Starts at the first instruction. instructions[0] throws on an empty list, and a one-item
         * list gives a null next instruction.
         */
        fun forGameInstruction(currentGame: BaseGame, games: List<BaseGame>): DialogDescription {
            val instructions = currentGame.instructions
            val nextInstruction = instructions.getOrNull(1)
            return createForGameInstruction(currentGame, games, instructions[0], nextInstruction)
        }

        fun forGameInstruction(currentGame: BaseGame, games: List<BaseGame>, currentInstruction: GameInstruction): DialogDescription {
            // indexOf finds the first equal entry. An instruction missing from the game's list
            // yields -1 and so a null next instruction, which ends the sequence.
            val currentInstructionIndex = currentGame.instructions.indexOf(currentInstruction)
            val nextInstruction = if (currentInstructionIndex != -1) {
                currentGame.instructions.getOrNull(currentInstructionIndex + 1)
            } else {
                null
            }
            return createForGameInstruction(currentGame, games, currentInstruction, nextInstruction)
        }

        private fun createForGameInstruction(currentGame: BaseGame, games: List<BaseGame>, currentInstruction: GameInstruction, nextInstruction: GameInstruction?): DialogDescription {
            // A null next instruction marks the last step, so the button shows the ready-go text
            // instead of next.
            val positiveText = if (nextInstruction == null) {
                App.stringProvider(R.string.msg_ready_go)
            } else {
                App.stringProvider(R.string.next)
            }
            val type = DialogType.Instruction(currentGame, games, nextInstruction)
            val instructionTitle = currentInstruction.title ?: "Instruction"
            return DialogDescription(type, instructionTitle, currentInstruction.model, currentInstruction.photo, positiveText = positiveText)
        }
    }
}
