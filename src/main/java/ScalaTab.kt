/*
 * Draws a pill-shaped tab row in which a rounded indicator slides and resizes to sit behind the
 * selected label. ScalaTab keeps the measured tab widths and the selected tab's left edge as state
 * and passes them to TabRow. TabRow lays the tabs side by side at their natural widths, then
 * composes the indicator with the positions it computed. The indicator lambda copies the selected
 * position back into state, which drives animated offset and width values. The caller owns the
 * selection: a click only reports the index through onTabSelected, and the row changes only when
 * the caller passes a new selectedTabIndex.
 */
import ai.moises.scalaui.compose.extension.toDp
import ai.moises.scalaui.compose.theme.ScalaTheme
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.snap
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ripple
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.Surface
import androidx.compose.material3.TabRowDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex

/**
 * These are test tags for the container, the indicator and each tab. The item tag gets the tab
 * index appended, so the second tab is tagged "tab_item_1".
 */
const val TAB_CONTAINER = "tab_container"
const val TAB_INDICATOR = "tab_indicator"
const val TAB_ITEM = "tab_item"

@Composable
fun ScalaTab(
    tabs: List<String>,
    selectedTabIndex: Int,
    onTabSelected: (Int) -> Unit,
) {
    // Sized from the tabs count, and again when it changes, so every tab has a slot. Slots hold
    // measured pixel widths and stay 0 until each tab is laid out.
    val tabWidths = remember(tabs.size) { mutableStateListOf<Int>().apply { addAll(List(tabs.size) { 0 }) } }
    // This holds the selected tab's left edge in dp. The indicator lambda rewrites it whenever
    // TabRow composes the indicator with fresh positions.
    var indicatorOffset by remember { mutableStateOf(0.dp) }

    // This stays false until the first click, so the first layout snaps the indicator into place
    // instead of animating it out from zero width and offset.
    val canAnimateIndicator = remember { mutableStateOf(false) }

    // The target is the selected slot's pixel width converted to dp. selectedTabIndex must be a
    // valid index into tabs, or this lookup throws. While the slot still reads 0, the indicator
    // has no width.
    val indicatorWidth by animateDpAsState(
        targetValue = tabWidths[selectedTabIndex].toDp(),
        animationSpec = if (canAnimateIndicator.value) tween() else snap(),
        label = "tab_indicator_width"
    )

    // The offset follows indicatorOffset with the same spec: it snaps before the first click and
    // tweens after it.
    val indicatorXOffset by animateDpAsState(
        targetValue = indicatorOffset,
        animationSpec = if (canAnimateIndicator.value) tween() else snap(),
        label = "tab_indicator_offset"
    )

    // The 2 dp padding insets the 40 dp indicator inside the rounded translucent background. The
    // transparent container lets that background show through.
    TabRow(
        selectedTabIndex = selectedTabIndex,
        modifier = Modifier
            .height(40.dp)
            .clip(RoundedCornerShape(50))
            .background(ScalaTheme.colors.alphaInvert10)
            .padding(2.dp)
            .testTag(TAB_CONTAINER),
        containerColor = Color.Transparent,
        contentColor = Color.Black,
        indicator = { tabPositions ->
            if (tabPositions.isNotEmpty()) {
                // left is in pixels from TabRow's layout. For example, when the first tab is 100
                // px wide, selecting the second tab gives 100 px, which is then converted to dp.
                indicatorOffset = tabPositions[selectedTabIndex].left.toDp()
                // This writes the same width that onGloballyPositioned stores for the tab, so the
                // indicator's target width updates in the same pass as its offset.
                tabWidths[selectedTabIndex] = tabPositions[selectedTabIndex].width
            }

            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentSize(Alignment.BottomStart)
                    .offset(x = indicatorXOffset)
                    .width(indicatorWidth)
                    .height(40.dp)
                    .background(ScalaTheme.colors.element07, RoundedCornerShape(50))
                    .testTag(TAB_INDICATOR)
            )
        },
        tabs = {
            tabs.forEachIndexed { index, tab ->
                val selected = selectedTabIndex == index

                // Each tab animates its own label colour toward the selected or unselected theme
                // colour, so a change of selection cross-fades both the old and the new tab.
                val textColor by animateColorAsState(
                    targetValue = if (selected) {
                        ScalaTheme.colors.element00
                    } else {
                        ScalaTheme.colors.alphaInvert70
                    },
                    animationSpec = tween(),
                    label = "tab_$index-color"
                )

                Tab(
                    selected = selected,
                    onClick = {
                        if (!canAnimateIndicator.value) {
                            // The flag is only ever set to true, so every later selection animates
                            // the indicator.
                            canAnimateIndicator.value = true
                        }
                        onTabSelected(index)
                    },
                    modifier = Modifier
                        .onGloballyPositioned { coordinates ->
                            tabWidths[index] = coordinates.size.width
                        }
                        .background(Color.Transparent)
                        .height(40.dp)
                        .wrapContentWidth(Alignment.CenterHorizontally)
                        .zIndex(1f)
                        .testTag("${TAB_ITEM}_$index")
                ) {
                    // The 24 dp horizontal padding gives each tab its natural width, and TabRow
                    // places tabs using exactly that width.
                    Text(
                        text = tab,
                        modifier = Modifier.padding(horizontal = 24.dp, vertical = 8.5.dp),
                        color = textColor,
                        textAlign = TextAlign.Center,
                        style = ScalaTheme.typography.display16,
                    )
                }
            }
        }
    )
}

/**
 * This lays out tabs without dividing the width evenly: each tab is measured with the incoming
 * constraints and keeps its own width. The indicator is composed only after the positions are
 * known.
 */
@Composable
fun TabRow(
    selectedTabIndex: Int,
    modifier: Modifier = Modifier,
    containerColor: Color = TabRowDefaults.containerColor,
    contentColor: Color = TabRowDefaults.contentColor,
    indicator: @Composable (tabPositions: List<TabPosition>) -> Unit =
        @Composable { tabPositions ->
            if (selectedTabIndex < tabPositions.size) { // Ensure valid index
                // The default indicator is drawn only when the selected index exists among the
                // measured positions.
                TabRowDefaults.Indicator()
            }
        },
    tabs: @Composable () -> Unit
) {
    // selectableGroup marks the tabs as one group of mutually exclusive selectable items for
    // accessibility.
    Surface(
        modifier = modifier.selectableGroup(),
        color = containerColor,
        contentColor = contentColor,
        shadowElevation = 0.dp
    ) {
        SubcomposeLayout(
            modifier = Modifier.wrapContentWidth()
        ) { constraints ->
            val tabPlaceables = subcompose(TabSlots.Tabs, tabs).map { measurable ->
                measurable.measure(constraints)
            }

            // Keep metadata separately
            val tabPlaceablesWithMetadata = tabPlaceables.map { placeable ->
                placeable to placeable.width
            }

            // Total width of the TabRow
            val tabRowWidth = tabPlaceablesWithMetadata.sumOf { it.second }
            // maxOf throws on an empty list, so tabs must emit at least one child.
            val tabRowHeight = tabPlaceables.maxOf { it.height }

            // Position of each tab
            val tabPositions = tabPlaceablesWithMetadata.mapIndexed { index, pair ->
                val startX = tabPlaceablesWithMetadata.take(index).sumOf { it.second }
                // Each start is the sum of the widths before it. With widths 100, 120 and 90 px,
                // the tabs start at 0, 100 and 220, and the row is 310 px wide.
                TabPosition(startX, pair.second)
            }

            // The row is exactly as wide as its tabs, with no spacing between them, and as tall as
            // the tallest tab.
            layout(tabRowWidth, tabRowHeight) {
                tabPlaceablesWithMetadata.forEachIndexed { index, pair ->
                    pair.first.placeRelative(x = tabPositions[index].left, y = 0)
                }

                // Indicators
                val indicatorMeasurables = subcompose(TabSlots.Indicator) {
                    // The indicator is subcomposed inside the placement block, after the tabs are
                    // measured, so it receives positions for this pass.
                    indicator(tabPositions)
                }

                // Each indicator child is measured at the full row size and placed at the origin.
                // The indicator Box then positions itself inside that area using its own offset
                // and width.
                indicatorMeasurables.forEach { measurable ->
                    measurable
                        .measure(Constraints.fixed(tabRowWidth, tabRowHeight))
                        .placeRelative(0, 0)
                }
            }
        }
    }
}

@Composable
fun Tab(
    selected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    selectedContentColor: Color = LocalContentColor.current,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    content: @Composable ColumnScope.() -> Unit
) {
    // selectable supplies click handling, the Tab role and the selected state for semantics, plus
    // a bounded ripple tinted with selectedContentColor.
    Column(
        modifier = modifier
            .selectable(
                selected = selected,
                interactionSource = interactionSource,
                indication = ripple(
                    bounded = true,
                    radius = 40.dp,
                    color = selectedContentColor
                ),
                enabled = enabled,
                role = Role.Tab,
                onClick = onClick
            )
            .clip(RoundedCornerShape(50)),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center
    ) {
        // Content is centred on both axes within the tab's column.
        content()
    }
}

/**
 * The preview shows three labels with the first one selected. The empty callback never changes the
 * index, so clicks only move the ripple and set the animation flag.
 */
@Preview
@Composable
fun ScalaTabPreview() {
    ScalaTab(
        listOf("Tab 1", "Tab 2", "Tab 3"),
        0
    ) { }
}
