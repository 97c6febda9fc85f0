/*
 * Renders a tag picker for the layer held in viewModel.dawState.sheetLayer, made of a title, a
 * search bar, a leak checkbox, an optional summary of selected tags and a recursive tree of tag
 * rows. Search edits store the query first and then call filterTags over the full tree. Tag edits
 * send a copied layer to viewModel.transformLayer and then call markSelectedParents. Visibility
 * and markers come from the view model's filteredTags, expandedTags and tagsWithSelectedChildren.
 * listExpandedNodes recurses over subTags for the editable tree, and listSelectedTags recurses for
 * the read-only summary.
 */
package ai.moises.survey.ui.screens.task.daw

import ai.moises.scalaui.compose.theme.ScalaTheme
import ai.moises.scalaui.compose.theme.white20A
import ai.moises.scalaui.compose.theme.white30A
import ai.moises.scalaui.compose.theme.white5A
import ai.moises.survey.R
import ai.moises.survey.data.remote.model.batch.appconfig.TagNode
import ai.moises.survey.ui.composables.SearchBar
import ai.moises.survey.ui.theme.primaryColor
import ai.moises.survey.util.analytics.DAWEvent
import ai.moises.survey.util.analytics.Logger
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.KeyboardArrowDown
import androidx.compose.material.icons.outlined.KeyboardArrowUp
import androidx.compose.material3.Checkbox
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * sheetLayer is read from dawState on each composition. A null layer still renders the sheet: the
 * leak box is unchecked, there is no summary section, and edits pass null to transformLayer.
 */
@Composable
fun DAWTagSheet(
    viewModel: DAWViewModel,
    tagTree: List<TagNode>
) {

    val dawState = viewModel.dawState
    val sheetLayer = dawState.sheetLayer

    // Open/closed state for the selected-tags summary. It is owned here and passed down, so
    // SelectedTags itself holds no state.
    var expandedCategory by remember { mutableStateOf(false) }

    // Keyed on Unit, so this runs once when the sheet enters composition. The summary opens by
    // default only if the layer already had tags at that moment; tags added afterwards leave it
    // closed.
    LaunchedEffect(Unit) {
        if (sheetLayer?.tags?.isNotEmpty() == true)
            expandedCategory = true
    }

    Column(
        modifier = Modifier.fillMaxHeight(),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Title
        Text(
            modifier = Modifier.padding(top = 15.dp, bottom = 14.dp),
            text = "Select the Tags",
            style = ScalaTheme.typography.display18,
            color = ScalaTheme.colors.text03
        )

        // SearchBar
        SearchBar(
            modifier = Modifier
                .padding(top = 8.dp)
                .padding(horizontal = 24.dp),
            text = dawState.query,
            placeholder = "Search",
            onTextChange = {
                viewModel.setSearchQuery(it)
                viewModel.filterTags(tagTree)
            },
        )


        Column(
            modifier = Modifier
                .padding(top = 16.dp)
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
        ) {

            // Leak Checkbox
            val isLeakChecked = sheetLayer?.leak == true
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 12.dp, end = 24.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {

                // Logs LeakAdded or LeakRemoved with the layer id as text; a null layer gives the
                // string "null". It then sends a copy with the new leak flag. markSelectedParents
                // is not called, because tags are unchanged.
                Checkbox(
                    checked = isLeakChecked,
                    onCheckedChange = {
                        Logger.sendEvent(
                            if (it) DAWEvent.LeakAdded(sheetLayer?.id.toString())
                            else DAWEvent.LeakRemoved(sheetLayer?.id.toString())
                        )
                        viewModel.transformLayer(sheetLayer?.copy(leak = it))
                    }
                )

                // weight(1f) takes the remaining width, which pushes the icon to the row's end.
                // The label turns primaryColor while leak is set.
                Text(
                    text = "This track has leaks",
                    modifier = Modifier
                        .weight(1f)
                        .padding(vertical = 16.dp),
                    color = if (isLeakChecked) primaryColor else ScalaTheme.colors.text03,
                    style = ScalaTheme.typography.text16,
                )

                Icon(
                    modifier = Modifier.size(20.dp),
                    painter = painterResource(R.drawable.volume_vibrate_line),
                    contentDescription = null,
                    tint = Color.White,
                )
            }

            // Selected Tags
            if (sheetLayer?.tags?.isNullOrEmpty() == false) {
                // Reached only when sheetLayer is non-null and has at least one tag. That is why
                // sheetLayer.tags below can be read without a safe call.
                HorizontalDivider(
                    modifier = Modifier.fillMaxWidth(),
                    color = ScalaTheme.colors.alphaInvert15
                )

                SelectedTags(
                    tagTree = tagTree,
                    expanded = expandedCategory,
                    onToggleExpansion = { expandedCategory = !expandedCategory },
                    layerTags = sheetLayer.tags,
                    tagsWithSelectedChildren = viewModel.tagsWithSelectedChildren
                )
            }

            // Divider
            HorizontalDivider(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        vertical = if (sheetLayer?.tags?.isNullOrEmpty() == true) 8.dp
                        else 0.dp
                    ),
                color = ScalaTheme.colors.alphaInvert15
            )

            // Tags
            Column {
                // Each root renders its own row and recurses into expanded children, starting from
                // 12.dp of indentation.
                tagTree.forEach {
                    it.listExpandedNodes(
                        viewModel = viewModel,
                        layer = sheetLayer,
                        tagTree = tagTree,
                        indentation = 12.dp,
                    )
                }
            }
            
        }

    }
}

/**
 * Renders one node and its expanded subtree. Children are reached only through the visibility
 * check below, so a child matching the filter is drawn only if its parent is itself filtered in or
 * expanded.
 */
@Composable
private fun TagNode.listExpandedNodes(
    viewModel: DAWViewModel,
    layer: DAWLayer?,
    tagTree: List<TagNode>,
    indentation: Dp,
) {

    // The white5A background wraps both the row and its nested children, so an expanded group
    // reads as one block.
    Column(
        modifier = when {
            viewModel.expandedTags[tag] == true ->
                Modifier.background(color = white5A, RoundedCornerShape(12.dp))

            else -> Modifier
        },
        horizontalAlignment = Alignment.Start,
    ) {
        // A node shows when the filter includes its tag or when it is expanded.
        if (viewModel.filteredTags.contains(tag) || viewModel.expandedTags[tag] == true) {
            // True only when layer is non-null and already holds this tag. Both click handlers
            // capture this value from the current composition.
            val isSelected = layer?.tags?.contains(tag) == true

            Row(
                modifier = Modifier
                    .padding(start = indentation, end = 24.dp)
                    .fillMaxWidth()
                    .height(IntrinsicSize.Min)
                    .clickable {

                        // Only non-selectable nodes that have children treat a row click as
                        // expand/collapse. Every other node toggles selection, including those
                        // with selectable == null and non-selectable leaves.
                        when {
                            selectable == false && !subTags.isNullOrEmpty() -> {
                                viewModel.toggleTagExpansion(tag)
                            }

                            else -> {
                                // The !! cannot fail here, because isSelected is true only when
                                // layer is non-null.
                                Logger.sendEvent(if (!isSelected) DAWEvent.TagAdded(layer?.id.toString(), tag)
                                else DAWEvent.TagRemoved(layer!!.id, tag))

                                // If the layer is null, `transformLayer` receives null.
                                val updatedLayer = layer?.let {
                                    // plus appends only when the tag is absent, so no duplicate is
                                    // added. minus removes the first occurrence of the tag.
                                    val updatedTags =
                                        if (!isSelected) it.tags.plus(tag) else it.tags.minus(tag)
                                    it.copy(tags = updatedTags)
                                }
                                // transformLayer runs first, and markSelectedParents follows on
                                // every selection toggle, so the ancestor markers are recomputed
                                // after each change.
                                viewModel.transformLayer(updatedLayer)

                                viewModel.markSelectedParents(tagTree)
                            }
                        }

                    },
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {

                when {

                    // A 12.dp spacer takes the checkbox's place on expand-only parents.
                    selectable == false && !subTags.isNullOrEmpty() ->
                        Spacer(modifier = Modifier.width(12.dp))

                    else -> Checkbox(
                        checked = isSelected,
                        onCheckedChange = { checked ->
                            Logger.sendEvent(if (!isSelected) DAWEvent.TagAdded(layer?.id.toString(), tag)
                            else DAWEvent.TagRemoved(layer!!.id, tag))

                            val updatedLayer = layer?.let {
                                val updatedTags =
                                    if (checked) it.tags.plus(tag) else it.tags.minus(tag)
                                it.copy(tags = updatedTags)
                            }
                            viewModel.transformLayer(updatedLayer)

                            viewModel.markSelectedParents(tagTree)
                        }
                    )
                }

                // The tag name fills the free width, which keeps the dot and arrow at the row's
                // end.
                Text(
                    text = tag,
                    modifier = Modifier
                        .weight(1f)
                        .padding(vertical = 16.dp),
                    color = if (isSelected) primaryColor else ScalaTheme.colors.text03,
                    style = ScalaTheme.typography.text16,
                )

                // The dot and arrow appear only on nodes that have children.
                if (!subTags.isNullOrEmpty()) {

                    // The dot needs expandedTags[tag] to be exactly false. A tag missing from the
                    // map therefore shows no dot, even when one of its children is selected.
                    if (
                        viewModel.tagsWithSelectedChildren[tag] == true
                        && viewModel.expandedTags[tag] == false
                    ) Box(
                        modifier = Modifier
                            .padding(start = 8.dp)
                            .size(6.dp)
                            .background(color = primaryColor, shape = CircleShape)
                    )

                    // The arrow toggles expansion for any parent, including selectable ones whose
                    // row click toggles selection instead.
                    IconButton(
                        modifier = Modifier
                            .padding(start = 8.dp)
                            .size(24.dp),
                        onClick = { viewModel.toggleTagExpansion(tag) }
                    ) {
                        Icon(
                            imageVector = if (viewModel.expandedTags[tag] == true)
                                Icons.Outlined.KeyboardArrowUp
                            else
                                Icons.Outlined.KeyboardArrowDown,
                            contentDescription = null,
                            tint = white30A,
                        )
                    }
                }
            }

            // Children render only while this node is expanded.
            if (viewModel.expandedTags[tag] == true) {
                Row(
                    modifier = Modifier.height(IntrinsicSize.Min),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // The guide line is offset by the child indentation. For a root at 12.dp, both
                    // the line and its children sit at 36.dp.
                    VerticalDivider(
                        modifier = Modifier
                            .fillMaxHeight()
                            .offset(x = indentation + 24.dp),
                        thickness = 1.dp,
                        color = white20A
                    )

                    Column {
                        // Each level adds 24.dp of indentation: 12, 36, 60 and so on.
                        subTags?.forEach {
                            it.listExpandedNodes(
                                viewModel = viewModel,
                                layer = layer,
                                tagTree = tagTree,
                                indentation = indentation + 24.dp,
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Draws a header with an arrow that calls onToggleExpansion, and the selected-tag tree only while
 * expanded is true.
 */
@Composable
fun SelectedTags(
    tagTree: List<TagNode>,
    expanded: Boolean,
    onToggleExpansion: () -> Unit,
    layerTags: List<String>,
    tagsWithSelectedChildren: Map<String, Boolean>,
) {

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 24.dp, vertical = 12.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                modifier = Modifier.weight(1f),
                text = "SELECTED TAGS",
                style = ScalaTheme.typography.text12,
                color = ScalaTheme.colors.text00
            )

            IconButton(
                modifier = Modifier.size(24.dp),
                onClick = onToggleExpansion
            ) {
                Icon(
                    imageVector =
                        if (expanded) Icons.Outlined.KeyboardArrowUp
                        else Icons.Outlined.KeyboardArrowDown,
                    contentDescription = null,
                    tint = white30A,
                )
            }
        }

        if (expanded) {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(4.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // This zero-height spacer, together with spacedBy(4.dp), adds an extra 4.dp gap
                // above the first listed tag.
                Spacer(Modifier.height(0.dp))
                // Walks the whole tree. Nodes that are neither selected nor marked as having
                // selected children draw nothing.
                tagTree.forEach {
                    it.listSelectedTags(
                        layerTags = layerTags,
                        tagsWithSelectedChildren = tagsWithSelectedChildren
                    )
                }
            }
        }
    }
}

/**
 * Shows a node when the layer holds its tag or when tagsWithSelectedChildren marks it. It descends
 * only through marked nodes, so a selected descendant under an unmarked ancestor is not listed.
 */
@Composable
private fun TagNode.listSelectedTags(
    layerTags: List<String>,
    tagsWithSelectedChildren: Map<String, Boolean>,
) {

    val isSelected = layerTags.contains(tag)
    val hasSelectedChild = tagsWithSelectedChildren[tag] == true

    if (isSelected || hasSelectedChild)

        Column() {

            Box(
                modifier = Modifier.height(20.dp),
                contentAlignment = Alignment.CenterStart,
            ) {
                // Selected tags use primaryColor. Ancestors shown only for their selected children
                // use text00.
                Text(
                    text = tag,
                    style = ScalaTheme.typography.text14,
                    color = if (isSelected) primaryColor else ScalaTheme.colors.text00
                )
            }

            // Children are listed only when the map marks this node. A selected node that is not
            // marked shows as a single line.
            if (hasSelectedChild) {

                Row(
                    modifier = Modifier
                        .height(IntrinsicSize.Min)
                        .padding(start = 4.dp),
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalAlignment = Alignment.Top,
                ) {

                    // The vertical line runs the full height of the nested list, kept 4.dp in from
                    // the parent's text.
                    VerticalDivider(
                        modifier = Modifier.fillMaxHeight(),
                        thickness = 1.dp,
                        color = white20A
                    )

                    Column() {
                        // Recurses with the same tags and map, so each deeper level is filtered by
                        // the same two rules.
                        subTags?.forEach {
                            it.listSelectedTags(layerTags, tagsWithSelectedChildren)
                        }
                    }
                }
            }
        }
}
