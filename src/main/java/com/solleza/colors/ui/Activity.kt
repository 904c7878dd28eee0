/*
 * Hosts the game screen and routes app-wide UI changes through static notifiers. The layout stacks
 * a header, a message line, the playground surface and a controls slot, with an overlay frame
 * above them, and each slot swaps its content whenever its notifier is set. Board links arriving
 * in the launch intent or in later intents are checked for a newer format before their string is
 * saved and loaded into the playground, and any problem appears on the message line. Setup also
 * tells the first launch apart from later opens.
 */
package com.solleza.colors.ui

import android.content.Intent
import android.content.res.Configuration
import com.solleza.colors.BuildConfig
import com.solleza.colors.R
import com.solleza.colors.game.Board
import com.solleza.colors.game.Playground
import com.solleza.colors.ui.common.BackPressesHandler
import com.solleza.colors.ui.common.EmptyOverlay
import com.solleza.colors.ui.common.Sound
import com.solleza.colors.ui.common.State
import com.solleza.colors.ui.controls.EmptyControls
import com.solleza.framework.App
import com.solleza.framework.events.Notifier
import com.solleza.framework.events.StringNotifier
import com.solleza.framework.utils.IntPreference
import com.solleza.framework.utils.Logger
import com.solleza.framework.utils.StringPreference
import com.solleza.framework.view.BaseActivity
import com.solleza.framework.view.FrameLayoutBuilder
import java.util.Locale

class Activity : BaseActivity() {

    companion object {

        /**
         * Lets any code run a block on the live activity, because the receiver in createLayout
         * calls each value with this activity. The default block does nothing.
         */
        val action = Notifier<Activity.() -> Unit> {}

        /**
         * Empty means no pending error. Any other text shows the message line and stops further
         * board links from loading until it is cleared.
         */
        val message = StringNotifier("")

        val content = Notifier<FrameLayoutBuilder.Editor>(
            EmptyOverlay()
        )

        val dialog = Notifier<FrameLayoutBuilder.Editor>(
            EmptyOverlay()
        )

        val controls = Notifier<FrameLayoutBuilder.Editor>(
            EmptyControls()
        )

        /**
         * The initial value is EmptyControls, the same as for controls. The header's menu button
         * sets and clears this slot.
         */
        val overlay = Notifier<FrameLayoutBuilder.Editor>(
            EmptyControls()
        )
    }

    private fun setDefaultLocale(localeToSwitchTo: String) {
        val locale = Locale(localeToSwitchTo)
        Locale.setDefault(locale)
        val config = Configuration()
        config.locale = locale
        resources.updateConfiguration(config, resources.displayMetrics)
    }

    override fun setup(target: FrameLayoutBuilder) {
        setStatusBarColor(window, App.getColor(R.color.functionBackground))
        window.navigationBarColor = resources.getColor(R.color.black)
        handleIntent(intent)
        Sound.silent.play()
        // The version code is stored only while the preference reads 0. It therefore keeps the
        // version code of the first launch, and every later start sends Open.
        IntPreference("installed-app-version", 0).apply {
            if (get() == 0) {
                set(BuildConfig.VERSION_CODE)
                State.FirstOpen.send()
            } else {
                State.Open.send()
            }
        }
        // Back presses go to BackPressesHandler, which is tied to this activity's lifecycle.
        onBackPressedDispatcher.addCallback(this, BackPressesHandler(this))
    }

    override fun createLayout(target: FrameLayoutBuilder) {
        target.apply {
            addReceiver(action) { it(this@Activity) }
            addFrameLayout {
                addLinearLayout {
                    setOrientationVertical()
                    add(ActivityHeader())
                    // A board link that could not be loaded leaves its message here; a tap clears
                    // it, so the next link can load.
                    addTextView {
                        setPaddingsDP(10, 5)
                        setTextSizeSP(20)
                        setTextColorID(R.color.blackD0)
                        setFontId(R.font.nunito_bold)
                        addReceiver(message) {
                            setText(it)
                            if (it != "") setVisible(true) else setVisibleGone()
                        }
                        setOnClickListener { message.set("") }
                    }

                    addSurfaceView {
                        setLayoutWeight(1f)
                        setSurface(Playground)
                    }

                    addFrameLayout {
                        addReceiver(controls) { replace(it) }
                    }
                }
                addFrameLayout {
                    // This frame is added after the vertical layout, so it lies on top of the
                    // header, the board and the controls.
                    addReceiver(overlay) { replace(it) }
                }
            }
        }
        // Loads the current board into the playground once the layout has been built.
        Playground.loadCurrent()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }

    private fun handleIntent(intent: Intent?) {
        // Any failure that is not caught by the format check, for example during loading, is only
        // logged.
        if (intent != null) try {
            intent.data?.apply {
                getQueryParameter("board")?.apply {
                    // reject boards written in a newer format than this app supports
                    try {
                        // Only the first ;-separated part is inspected, as comma-separated
                        // key:value pairs. Example: with Board.format 2, "f:3" sets the
                        // newer-version message. An entry without a colon throws on entry[1] and
                        // ends in the unreadable message.
                        split(";")[0].split(",").forEach {
                            val entry = it.split(":")
                            if (entry[0] == "f" && entry[1].toInt() > Board.format) {
                                message.set(
                                    "Dieser QR Code wurde mit einer neueren App Version " +
                                            "erstellt und kann nicht geladen werden."
                                )
                            }
                        }
                    } catch (e: Exception) {
                        message.set("Der QR Code konnte nicht gelesen werden.")
                    }
                    // This is true only when no message is set, either by the check above or still
                    // pending from an earlier link.
                    if (message.contains("")) {
                        content.set(EmptyOverlay())
                        dialog.set(EmptyOverlay())
                        val prefix = Playground.receiverPrefix
                        // The raw board string is stored as the receiver board's content and then
                        // loaded back from that key. Open overlays and dialogs are cleared first.
                        StringPreference("$prefix-content", "").set(this)
                        Playground.loadBoard(prefix, this)
                    }
                }
            }
        } catch (e: Exception) { Logger.error(this, e.toString()) }
    }
}
