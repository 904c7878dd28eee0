/*
 * Shows a grid of 35 level buttons chosen from all boards, plus a header with the live star count.
 * The constructor reads each board's stored solve time, treats any value above zero as solved, and
 * picks which board indexes to show. edit then lays them out in seven rows of five, taking
 * availableBoards in ascending index order. Clicking a button loads that board for the player and
 * clears the overlay.
 */
package com.solleza.colors.ui.menue

import com.solleza.colors.R
import com.solleza.colors.game.Playground
import com.solleza.colors.ui.Activity
import com.solleza.colors.ui.common.Component
import com.solleza.colors.ui.common.EmptyOverlay
import com.solleza.framework.utils.Logger
import com.solleza.framework.utils.LongPreference
import com.solleza.framework.view.LinearLayoutBuilder
import java.util.Date

class LevelSelection : Component(), LinearLayoutBuilder.Editor {

    /**
     * Copied once at construction; a negative value is treated as no current board.
     */
    var currentPlayerIndex = Playground.currentPlayerIndex
    val solvedBoards = mutableSetOf<Int>()
    val availableBoards = mutableListOf<Int>()

    init {
        val time = Date().time
        val list = mutableListOf<Long>()
        for (it in Playground.boards.indices) {
            val value = LongPreference("${Playground.playerPrefix}-${it}-time", 0).get()
            list.add(value)
            if (value > 0)
                solvedBoards.add(it)
        }
        // count tracks how many boards are picked, and a picked board is marked -1 in list so
        // later passes skip it. Example with 50 boards, 0 to 11 solved and 12 current: 12 is
        // picked, then unsolved 13 to 21 until count reaches 10, then solved 11 down to 2, then
        // unsolved 22 to 36 until count reaches 35, giving availableBoards 2 to 36.
        var count = 0
        if (currentPlayerIndex >= 0) {
            list[currentPlayerIndex] = -1 // current board
            count++
        }
        for (it in list.indices) {
            if(list[it] == 0L && count < 10) {
                list[it] = -1 // next 10 boards that are not yet solved by the user
                count++
            }
        }
        // This pass can push count to 20, since it stops only after ten solved boards, not at a
        // count limit.
        var solvedCount = 10
        for (it in list.indices.reversed()) {
            if(list[it] > 0L && solvedCount > 0) {
                list[it] = -1 //last 10 boards the user solved before
                solvedCount--
                count++
            }
        }
        for (it in list.indices) {
            if(list[it] == 0L && count < 35) {
                list[it] = -1
                count++ // all the rest
            }
        }
        for (it in list.indices.reversed()) {
            if(list[it] > 0L && count < 35) {
                list[it] = -1 //finally all the rest
                count++
            }
        }
        // Collected in index order, so the grid lists boards by number regardless of which pass
        // picked them.
        for (it in list.indices) {
            if(list[it] < 0) {
                availableBoards.add(it)
            }
        }
        Logger.info(this, "level-calculation: ${Date().time - time}ms")
    }


    override fun edit(target: LinearLayoutBuilder) {
        target.addLinearLayout {
            setOrientationHorizontal()
            setGravityBottom()
            addTextView {
                setTextId(R.string.level)
                formatText(this, 28,R.color.white)
            }
            addFiller()
            addTextView {
                // Follows the Playground.stars notifier, shown as a whole number.
                addReceiver(Playground.stars) { text = it.toInt().toString() }
                formatText(this, 16,R.color.white)
                setMarginsDP(5,0)
            }
            addTextView {
                text = "★"
                setTextColorID(R.color.white)
                setMarginsDP(0,0,5,1)
                setTextSizeSP(18)
            }
        }
        addLine(target)
        // Rows start at availableBoards indexes 0, 5, and so on up to 30, so all 35 picks are
        // read.
        for(it in 0..6) {
            addLevelLine(target, it * 5)
        }
        target.addView { setHeightDP(5) }
    }

    private fun addLevelLine(target: LinearLayoutBuilder, startIndex: Int) {
        target.addLinearLayout {
            setOrientationHorizontal()
            setPaddingsDP(-2,0)
            for(it in 0..4)
                addLevelButton(this, startIndex + it)
        }
    }

    private fun addLevelButton(target: LinearLayoutBuilder, index: Int) {
        val boardIndex = availableBoards[index]
        target.addFrameLayout {
            setHeightDP(45)
            setWidthDP(60)
            setMarginsDP(2,2)
            setLayoutWeight(1f)
            addButtonBackground(this, if (solvedBoards.contains(boardIndex)) R.color.solved else R.color.white)
            addRelativeLayout {
                setSizeMatchParent()
                setGravityCenter()
                addTextView {
                    // Board indexes are zero-based; the label shows them counted from 1.
                    text = (boardIndex + 1).toString()
                    formatText(this, 22)
                }
            }
            if (boardIndex == currentPlayerIndex) {
               addRelativeLayout {
                   setSizeMatchParent()
                   setGravityTopRight()
                   setPaddingsDP(6,6)
                   addImageView {
                       setDrawableId(R.drawable.dot);
                       setSizeDP(12)
                   }
               }
            }
            setOnClickListener {
                Playground.loadPlayer(boardIndex)
                Activity.overlay.set(EmptyOverlay())
            }
        }
    }
}
