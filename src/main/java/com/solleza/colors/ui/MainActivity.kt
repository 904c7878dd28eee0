/*
 * Hosts the app's single screen: a background image, the header, a dismissible message row and a
 * frame that shows whichever Page the shared content notifier holds. The companion state outlives
 * any one activity instance. Other code switches screens by setting content, posts text by setting
 * message and runs activity-bound work by publishing a function to action. Setup loads any
 * incoming board link, records a first or repeat launch and wires back navigation. Each content
 * change is stored, so the next launch opens the same kind of page.
 */
package com.solleza.colors.ui

import android.content.Intent
import androidx.activity.OnBackPressedCallback
import com.solleza.colors.R
import com.solleza.colors.game.Board
import com.solleza.colors.ui.common.ActivityHeader
import com.solleza.colors.ui.common.Page
import com.solleza.colors.ui.common.Sound
import com.solleza.colors.ui.common.State
import com.solleza.colors.ui.daily.DailyView
import com.solleza.colors.ui.editor.EditorView
import com.solleza.colors.ui.menu.AboutContent
import com.solleza.colors.ui.menue.DeveloperOptions
import com.solleza.colors.ui.menu.MenuContent
import com.solleza.colors.ui.player.PlayerView
import com.solleza.colors.ui.receiver.ReceiverPlayground
import com.solleza.colors.ui.receiver.ReceiverView
import com.solleza.framework.App
import com.solleza.framework.events.Notifier
import com.solleza.framework.events.StringNotifier
import com.solleza.framework.utils.IntPreference
import com.solleza.framework.utils.Logger
import com.solleza.framework.utils.StringPreference
import com.solleza.framework.view.BaseActivity
import com.solleza.framework.view.FrameLayoutBuilder
import com.solleza.framework.view.LinearLayoutBuilder

class MainActivity : BaseActivity()
{
    companion object
    {
        // Name of the last shown page kind, written by the content receiver in createLayout and
        // read once when content is initialized.
        val contentType = StringPreference("current-view", "Player")
        // Built once at class load from the stored name; any name not listed here falls back to a
        // ReceiverView.
        val content = Notifier<Page>(when (contentType.get())
        {
            "Editor" -> EditorView()
            "Daily" -> PlayerView()
            "Player" -> PlayerView()
            else -> ReceiverView()
        })

        // Each function published here is invoked with the current activity by the receiver in
        // createLayout.
        val action = Notifier<(BaseActivity) -> Unit>({})
        // An empty string means there is no message, and the message row stays hidden until this
        // becomes non-empty.
        val message = StringNotifier("")
    }

    override fun setup(target: FrameLayoutBuilder)
    {
        setStatusBarColor(window, App.getColor(R.color.functionBackground))
        window.navigationBarColor = resources.getColor(R.color.black)

        // Loads a board link from the launching intent; onNewIntent covers intents that arrive
        // later.
        handleIntent(intent)

        Sound.silent.play()

        // A stored 0 means the app has never opened before. Storing any nonzero value makes later
        // launches send State.Open.
        val installedAppVersionPref = IntPreference("installed-app-version", 0)
        if (installedAppVersionPref.get() == 0)
        {
            installedAppVersionPref.set(5)
            State.FirstOpen.send()
        }
        else
            State.Open.send()

        // Menu and about pages return to the page they were opened from; on any other page, back
        // closes the activity.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed()
            {
                val page = content.get()
                when (page)
                {
                    is MenuContent -> content.set(page.source)
                    is AboutContent -> content.set(page.source)
                    else -> finish()
                }
            }
        })
    }

    override fun createLayout(target: FrameLayoutBuilder) = target {

        addReceiver(action) { it(this@MainActivity) }

        addImageView {
            setSizeMatchParent()
            setScaleTypeCenterCrop()

            // Swaps the background image whenever the landscape developer option changes.
            addReceiver(DeveloperOptions.landscape) {
                setDrawableId(when (it)
                {
                    true -> R.drawable.bgr09_landscape
                    else -> R.drawable.bgr09
                })
            }
        }

        addLinearLayout {
            setSizeMatchParent()
            setLayoutWeight(1f)
            setOrientationVertical()

            add(ActivityHeader())
            createMessageDialog(this)

            addFrameLayout {
                setLayoutWeight(1f)

                // Stores the page kind before replacing the child, so a restart reopens the same
                // kind of page; a page type not matched here leaves the stored name unchanged.
                addReceiver(content) {
                    when (it)
                    {
                        is EditorView -> contentType.set("Editor")
                        is PlayerView -> contentType.set("Player")
                        is ReceiverView -> contentType.set("Receiver")
                        is DailyView -> contentType.set("Daily")
                    }

                    replace(it)
                }
            }
        }
    }

    fun createMessageDialog(target: LinearLayoutBuilder) = target {
        addLinearLayout {
            setOrientationHorizontal()
            setPaddingsDP(10, 5)
            // Starts hidden; the receiver below shows the row only while message is non-empty.
            setVisible(false)

            addReceiver(message) { setVisible(it != "") }

            addTextView {
                setTextSizeSP(20)

                addReceiver(message) {
                    setText(it)
                    setTextColorID(R.color.blackD0)
                    setFontId(R.font.nunito_bold)
                }

                // Clearing the message also hides the whole row, through the receiver above.
                setOnClickListener { message.set("") }
            }
        }
    }

    override fun onNewIntent(intent: Intent?)
    {
        super.onNewIntent(intent)
        handleIntent(intent)
    }

    private fun handleIntent(intent: Intent?)
    {
        // Intents without data, such as a plain launcher start, are ignored.
        intent ?: return
        intent.data ?: return

        try
        {
            intent.data?.getQueryParameter("board")?.also {

                // Rejects boards whose format version is newer than this app supports
                try
                {
                    // Only the part before the first semicolon is checked. For "f:3,x:1;..." the
                    // head "f:3,x:1" splits into "f:3" and "x:1", and the key "f" has its value 3
                    // compared against Board.format.
                    val board = it.split(";")
                    val head = board[0]
                    val features = head.split(",")

                    for (f in features)
                    {
                        val entry = f.split(":")
                        val key = entry[0]

                        if (key == "f" && entry[1].toInt() > Board.format)
                            message.set("Dieser QR Code wurde mit einer neueren App Version erstellt und kann nicht geladen werden.")
                    }
                }
                catch (e: Exception)
                {
                    // A feature without a colon, or a non-numeric format value, lands here and
                    // sets a read-error message.
                    message.set("Der QR Code konnte nicht gelesen werden.")
                }

                if (message.contains(""))
                {
                    // The board is loaded into ReceiverPlayground before a fresh ReceiverView is
                    // shown to display it.
                    ReceiverPlayground.load(it)
                    content.set(ReceiverView())
                }
            }
        }
        catch (e: Exception)
        {
            // Failures from loading the board or switching pages are logged and not shown to the
            // user.
            Logger.error(this, e.toString())
        }
    }
}
