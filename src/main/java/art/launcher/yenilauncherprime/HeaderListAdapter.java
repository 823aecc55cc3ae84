/*
 * Feeds PreferenceActivity headers into a list, one row each, built from layoutRes. getView reuses
 * the recycled row when there is one and sets the icon, title and summary from the header. It
 * resolves titles and summaries through the header's getTitle and getSummary with the context's
 * resources. Visibility is set on every bind, so a reused row never keeps a gone icon or summary
 * from another header.
 */
package art.launcher.yenilauncherprime;

import android.content.Context;
import android.preference.PreferenceActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * Shows each settings header's icon, title and summary in the given row layout. With
 * removeIconIfEmpty a header without an icon has its icon view gone.
 */
class HeaderListAdapter extends ArrayAdapter<PreferenceActivity.Header> {
    private final LayoutInflater inflater;
    private final int layoutRes;
    private final boolean removeIconIfEmpty;

    HeaderListAdapter(Context context, List<PreferenceActivity.Header> headers, int layoutRes,
                      boolean removeIconIfEmpty) {
        // A resource id of 0 is enough because getView always inflates layoutRes itself.
        super(context, 0, headers);
        this.inflater = LayoutInflater.from(context);
        this.layoutRes = layoutRes;
        this.removeIconIfEmpty = removeIconIfEmpty;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : inflater.inflate(layoutRes, parent, false);
        PreferenceActivity.Header header = getItem(position);

        ImageView icon = view.findViewById(android.R.id.icon);
        // When removeIconIfEmpty is false, a header with iconRes 0 keeps its icon view visible
        // with no image, so the space is still taken.
        if (header.iconRes == 0 && removeIconIfEmpty) {
            icon.setVisibility(View.GONE);
        } else {
            icon.setVisibility(View.VISIBLE);
            icon.setImageResource(header.iconRes);
        }

        TextView title = view.findViewById(android.R.id.title);
        title.setText(header.getTitle(getContext().getResources()));

        TextView summary = view.findViewById(android.R.id.summary);
        CharSequence summaryText = header.getSummary(getContext().getResources());
        // An empty or null summary hides the view, so a one-line header does not leave a blank
        // second line.
        summary.setVisibility(TextUtils.isEmpty(summaryText) ? View.GONE : View.VISIBLE);
        summary.setText(summaryText);
        return view;
    }
}
